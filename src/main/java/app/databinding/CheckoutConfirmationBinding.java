/*
 * Holds typed references to the views of the checkout confirmation layout and to the
 * CheckoutViewModel bound to them. A caller gets an instance from one of the static inflate
 * methods, which pass the layout resource to the data binding library, and then supplies a model
 * through setViewModel. The view fields are final and assigned once in the constructor, while the
 * model field is the only mutable state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;
import com.rokt.roktsdk.Widget;

import checkout.CheckoutViewModel;

public abstract class CheckoutConfirmationBinding extends ViewDataBinding {
    public final ContentAssetView headerSlot;
    public final ContentAssetView footerSlot;
    public final LanvetroButton checkoutButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView priceText;
    public final AppCompatTextView discountText;
    public final AppCompatTextView deliveryText;
    public final AppCompatTextView totalText;
    public final AppCompatTextView taxText;
    public final AppCompatTextView noteText;
    public final AppCompatTextView linkText;
    public final RelativeLayout summaryLayout;
    public final View divider;
    public final Widget promoWidget;
    public final RelativeLayout bannerLayout;
    public final LinearLayout contentLayout;
    /**
     * Public and non-final, and null until something assigns a model, so any code reading it must
     * handle that case.
     */
    public CheckoutViewModel mViewModel;
    /**
     * The super call passes _localFieldCount to ViewDataBinding as the number of observable local
     * fields it tracks for this layout. The other arguments are the layout's views, stored exactly
     * as given with no null checks.
     */
    public CheckoutConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ContentAssetView headerSlot, ContentAssetView footerSlot, LanvetroButton checkoutButton,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatTextView priceText, AppCompatTextView discountText,
            AppCompatTextView deliveryText, AppCompatTextView totalText, AppCompatTextView taxText,
            AppCompatTextView noteText, AppCompatTextView linkText,
            RelativeLayout summaryLayout, View divider, Widget promoWidget,
            RelativeLayout bannerLayout, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerSlot = headerSlot;
        this.footerSlot = footerSlot;
        this.checkoutButton = checkoutButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.discountText = discountText;
        this.deliveryText = deliveryText;
        this.totalText = totalText;
        this.taxText = taxText;
        this.noteText = noteText;
        this.linkText = linkText;
        this.summaryLayout = summaryLayout;
        this.divider = divider;
        this.promoWidget = promoWidget;
        this.bannerLayout = bannerLayout;
        this.contentLayout = contentLayout;
    }

    /**
     * Abstract, so the concrete binding decides how the model is kept and pushed into the views.
     */
    public abstract void setViewModel(CheckoutViewModel viewModel);

    public static CheckoutConfirmationBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component, which is null unless the app has set
        // one, so this equals calling the four-argument form with that value.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CheckoutConfirmationBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates fragment_checkout_confirmation against root, attaches it only
        // when attachToRoot is true, and returns the binding built for that layout, typed by this
        // method's return type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_checkout_confirmation, root, attachToRoot, component);
    }
}
