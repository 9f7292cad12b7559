/*
 * Declares the data binding holder for an order list row. It keeps typed references to the row's
 * divider, text views, three image views, two detail layouts and two buttons. The order item
 * arrives through setOrderItem, which implementations define. The inflate overloads inflate the
 * item_order layout through the data binding runtime; the short form uses the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.mobile.service.retro.model.OrderListItem;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class OrderItemBinding extends ViewDataBinding {
  public final View divider;

  public final AppCompatTextView titleView;

  public final AppCompatTextView subtitleView;

  public final GlideImageView imageLeft;

  public final GlideImageView imageCenter;

  public final GlideImageView imageRight;

  public final LinearLayout detailsLayout;

  public final AppCompatTextView priceView;

  public final LinearLayout sizeLayout;

  public final AppCompatTextView colourView;

  public final AppCompatTextView quantityView;

  public final AppCompatTextView statusView;

  public final AppCompatTextView dateView;

  public final LanvetroButton actionButton;

  public final ImageButton closeButton;

  /**
   * Holds the order item; this class declares it but never assigns it, because setOrderItem is
   * abstract.
   */
  public OrderListItem mOrderItem;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which uses it to size its tracking of
   * observable fields; every view argument is stored unchanged.
   */
  public OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatTextView titleView, AppCompatTextView subtitleView,
      GlideImageView imageLeft, GlideImageView imageCenter, GlideImageView imageRight,
      LinearLayout detailsLayout, AppCompatTextView priceView, LinearLayout sizeLayout,
      AppCompatTextView colourView, AppCompatTextView quantityView,
      AppCompatTextView statusView, AppCompatTextView dateView, LanvetroButton actionButton,
      ImageButton closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageLeft = imageLeft;
    this.imageCenter = imageCenter;
    this.imageRight = imageRight;
    this.detailsLayout = detailsLayout;
    this.priceView = priceView;
    this.sizeLayout = sizeLayout;
    this.colourView = colourView;
    this.quantityView = quantityView;
    this.statusView = statusView;
    this.dateView = dateView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
  }

  public static OrderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload is deprecated; the three-argument form makes the same call with the default
   * component.
   */
  @Deprecated
  public static OrderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates item_order, attaches it to root when attachToRoot is true, and
    // returns the typed binding.
    return ViewDataBinding.<OrderItemBinding>inflateInternal(inflater, R.layout.item_order, root, attachToRoot, component);
  }

  public abstract void setOrderItem(OrderListItem orderItem);
}
