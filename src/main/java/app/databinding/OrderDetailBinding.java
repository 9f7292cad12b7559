/*
 * Holds the views of an order detail screen together with three bound variables: an
 * OrderReturnViewModel, an Order and a Boolean that controls the detail display. It covers a
 * toolbar section kept as its own ToolbarBinding, text fields for the order totals and delivery,
 * action buttons, a swipe-to-refresh container with a scroll view and an item list, a progress bar
 * and an empty-state view. No inflate method is shown, so instances come from the constructor, and
 * the three abstract setters are the only way shown to change the bound data. The view fields are
 * final, while the three m fields are mutable.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.returns.OrderReturnViewModel;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.order.Order;

public abstract class OrderDetailBinding extends ViewDataBinding {
    /**
     * An included section held as a nested ToolbarBinding rather than as a plain view, so its own
     * views are reached through this field's members.
     */
    public final ToolbarBinding orderSummaryBinding;
    public final AppCompatImageView logoImage;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView priceText;
    public final AppCompatImageView badgeImage;
    public final AppCompatTextView statusText;
    public final AppCompatTextView dateText;
    public final AppCompatTextView totalText;
    public final AppCompatTextView quantityText;
    public final AppCompatTextView addressText;
    public final AppCompatTextView deliveryText;
    public final LanvetroButton actionButton;
    public final ZeroStateView emptyStateView;
    public final AppCompatTextView nameText;
    public final AppCompatTextView detailText;
    public final AppCompatTextView refundText;
    public final AppCompatTextView taxText;
    public final AppCompatTextView discountText;
    public final AppCompatTextView shippingText;
    /**
     * Wraps the scrolling content so a pull gesture can trigger a refresh; scrollContainer and
     * itemsList sit inside that area.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final AppCompatTextView footerText;
    public final ProgressBar progressBar;
    public final AppCompatTextView messageText;
    public final RecyclerView itemsList;
    public final NestedScrollView scrollContainer;
    public final LanvetroButton secondaryButton;
    public final AppCompatTextView noteText;
    public final LinearLayout itemsContainer;
    public final LanvetroButton primaryButton;
    public final UnderlineableTextButton linkButton;
    /**
     * Return view model last assigned, null until set.
     */
    public OrderReturnViewModel mViewModel;
    /**
     * Order shown by the screen, null until set.
     */
    public Order mOrder;
    /**
     * Boxed Boolean, so besides true and false it can be null, which anything reading it must
     * treat as its own case.
     */
    public Boolean mShowDetails;
    public OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ToolbarBinding orderSummaryBinding, AppCompatImageView logoImage,
            AppCompatTextView titleText, AppCompatImageView iconImage,
            AppCompatTextView subtitleText, AppCompatTextView priceText,
            AppCompatImageView badgeImage, AppCompatTextView statusText,
            AppCompatTextView dateText, AppCompatTextView totalText,
            AppCompatTextView quantityText, AppCompatTextView addressText,
            AppCompatTextView deliveryText, LanvetroButton actionButton,
            ZeroStateView emptyStateView, AppCompatTextView nameText,
            AppCompatTextView detailText, AppCompatTextView refundText,
            AppCompatTextView taxText, AppCompatTextView discountText,
            AppCompatTextView shippingText, SwipeRefreshLayout refreshLayout,
            AppCompatTextView footerText, ProgressBar progressBar, AppCompatTextView messageText,
            RecyclerView itemsList, NestedScrollView scrollContainer,
            LanvetroButton secondaryButton, AppCompatTextView noteText, LinearLayout itemsContainer,
            LanvetroButton primaryButton, UnderlineableTextButton linkButton) {
        // _localFieldCount goes to ViewDataBinding as the number of observable fields it watches.
        // The remaining parameters are stored in the same order as they are declared.
        super(_bindingComponent, _root, _localFieldCount);
        this.orderSummaryBinding = orderSummaryBinding;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.badgeImage = badgeImage;
        this.statusText = statusText;
        this.dateText = dateText;
        this.totalText = totalText;
        this.quantityText = quantityText;
        this.addressText = addressText;
        this.deliveryText = deliveryText;
        this.actionButton = actionButton;
        this.emptyStateView = emptyStateView;
        this.nameText = nameText;
        this.detailText = detailText;
        this.refundText = refundText;
        this.taxText = taxText;
        this.discountText = discountText;
        this.shippingText = shippingText;
        this.refreshLayout = refreshLayout;
        this.footerText = footerText;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.itemsList = itemsList;
        this.scrollContainer = scrollContainer;
        this.secondaryButton = secondaryButton;
        this.noteText = noteText;
        this.itemsContainer = itemsContainer;
        this.primaryButton = primaryButton;
        this.linkButton = linkButton;
    }

    /**
     * Sets the return view model; declared abstract, so the concrete binding defines how it
     * reaches the views.
     */
    public abstract void setViewModel(OrderReturnViewModel viewModel);

    /**
     * Sets the order to display, independently of the other two setters.
     */
    public abstract void setOrder(Order order);

    /**
     * Takes a Boolean object, so callers may pass null as well as true or false.
     */
    public abstract void setShowDetails(Boolean showDetails);
}
