/*
 * Inflates the checkout layout and holds typed references to its views in final fields, with a
 * CoordinatorLayout as root. Either inflate overload inflates the layout without attaching it,
 * adds it to the parent only when asked, and then hands the root to bind. bind looks up each id in
 * turn and throws a NullPointerException naming the first one that is absent. The dash and divider
 * views are held as plain View, so those ids accept any view type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.checkout.views.breadcrumbs.Breadcrumb;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

public final class CheckoutBinding {
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final LinearLayout breadcrumbs;

  public final Breadcrumb checkoutConfirmationBreadcrumb;

  public final Breadcrumb checkoutDeliveryBreadcrumb;

  public final Breadcrumb checkoutPaymentBreadcrumb;

  public final NestedScrollView checkoutScroll;

  public final ZeroStateView checkoutZeroStateView;

  public final Space confirmationPadding;

  public final View deliveryDash;

  public final Space deliveryPadding;

  public final View divider;

  public final FrameLayout mainContainer;

  public final View paymentDash;

  public final RelativeLayout relativeLayout2;

  public final MaterialToolbar toolbar;

  public CheckoutBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      LinearLayout breadcrumbs, Breadcrumb checkoutConfirmationBreadcrumb,
      Breadcrumb checkoutDeliveryBreadcrumb, Breadcrumb checkoutPaymentBreadcrumb,
      NestedScrollView checkoutScroll, ZeroStateView checkoutZeroStateView,
      Space confirmationPadding, View deliveryDash, Space deliveryPadding,
      View divider, FrameLayout mainContainer, View paymentDash,
      RelativeLayout relativeLayout2, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.breadcrumbs = breadcrumbs;
    this.checkoutConfirmationBreadcrumb = checkoutConfirmationBreadcrumb;
    this.checkoutDeliveryBreadcrumb = checkoutDeliveryBreadcrumb;
    this.checkoutPaymentBreadcrumb = checkoutPaymentBreadcrumb;
    this.checkoutScroll = checkoutScroll;
    this.checkoutZeroStateView = checkoutZeroStateView;
    this.confirmationPadding = confirmationPadding;
    this.deliveryDash = deliveryDash;
    this.deliveryPadding = deliveryPadding;
    this.divider = divider;
    this.mainContainer = mainContainer;
    this.paymentDash = paymentDash;
    this.relativeLayout2 = relativeLayout2;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root object that bind received, typed as CoordinatorLayout.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back unattached, with no parent to supply
   * its layout parameters.
   */
  public static CheckoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent. A
    // non-null parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // Attaching is done here instead. Passing attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the root is already attached to
    // the parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id for which ViewBindings.findChildViewById returns null. The
   * root must be a CoordinatorLayout or the final cast throws ClassCastException.
   */
  public static CheckoutBinding bind(View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.breadcrumbs;
      LinearLayout breadcrumbs = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.checkout_confirmation_breadcrumb;
      Breadcrumb checkoutConfirmationBreadcrumb = (Breadcrumb) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkoutConfirmationBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_delivery_breadcrumb;
      Breadcrumb checkoutDeliveryBreadcrumb = (Breadcrumb) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkoutDeliveryBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_payment_breadcrumb;
      Breadcrumb checkoutPaymentBreadcrumb = (Breadcrumb) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkoutPaymentBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_scroll;
      NestedScrollView checkoutScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkoutScroll == null) {
        break missingId;
      }

      id = R.id.checkout_zero_state_view;
      ZeroStateView checkoutZeroStateView = (ZeroStateView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkoutZeroStateView == null) {
        break missingId;
      }

      id = R.id.confirmation_padding;
      Space confirmationPadding = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmationPadding == null) {
        break missingId;
      }

      id = R.id.delivery_dash;
      // No cast, so any View subclass is accepted for delivery_dash; divider and payment_dash
      // below work the same way.
      View deliveryDash = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deliveryDash == null) {
        break missingId;
      }

      id = R.id.delivery_padding;
      Space deliveryPadding = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deliveryPadding == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.payment_dash;
      View paymentDash = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (paymentDash == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new CheckoutBinding((CoordinatorLayout) rootView, appBar, breadcrumbs,
          checkoutConfirmationBreadcrumb, checkoutDeliveryBreadcrumb, checkoutPaymentBreadcrumb,
          checkoutScroll, checkoutZeroStateView, confirmationPadding, deliveryDash, deliveryPadding,
          divider, mainContainer, paymentDash, relativeLayout2, toolbar);
    }
    // Converts the numeric id into its resource name for the message. For example, if only the
    // toolbar was absent, the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
