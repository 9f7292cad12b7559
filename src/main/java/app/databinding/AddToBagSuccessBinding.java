/*
 * Holds typed references to the nine required child views of an add-to-bag confirmation panel
 * whose root is a ConstraintLayout. The static bind method looks up each child by resource ID
 * under a given root view and stops at the first one it cannot find. When every lookup succeeds,
 * it passes the root and all the found views to the constructor, so a binding returned by bind
 * never holds a null field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class AddToBagSuccessBinding {
  /**
   * The same object passed to bind, cast to ConstraintLayout; bind throws ClassCastException if
   * the root is any other view type.
   */
  public final ConstraintLayout root;

  public final AppCompatImageView closeButton;

  public final AppCompatTextView addedToBagText;

  public final AppCompatImageView animationImage;

  public final LottieAnimationView animationView;

  public final LinearLayout successButtonLayout;

  public final LanvetroButton successCheckoutButton;

  public final LinearLayout successLayout;

  public final AppCompatTextView successProductLabel;

  public final LanvetroButton successViewBagButton;

  public AddToBagSuccessBinding(ConstraintLayout root,
      AppCompatImageView closeButton, AppCompatTextView addedToBagText,
      AppCompatImageView animationImage, LottieAnimationView animationView,
      LinearLayout successButtonLayout, LanvetroButton successCheckoutButton,
      LinearLayout successLayout, AppCompatTextView successProductLabel,
      LanvetroButton successViewBagButton) {
    this.root = root;
    this.closeButton = closeButton;
    this.addedToBagText = addedToBagText;
    this.animationImage = animationImage;
    this.animationView = animationView;
    this.successButtonLayout = successButtonLayout;
    this.successCheckoutButton = successCheckoutButton;
    this.successLayout = successLayout;
    this.successProductLabel = successProductLabel;
    this.successViewBagButton = successViewBagButton;
  }

  /**
   * Finds the children with ViewBindings.findChildViewById, which searches the views beneath
   * rootView rather than rootView itself. The labeled block lets each failed check break straight
   * to the error path while id still holds the ID that was just tried.
   */
  public static AddToBagSuccessBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error reports only
      // the first. If add_to_basket_close is present but added_to_bag_text_view is not, the
      // message names added_to_bag_text_view and no later ID is checked.
      id = R.id.add_to_basket_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.added_to_bag_text_view;
      AppCompatTextView addedToBagText = ViewBindings.findChildViewById(rootView, id);
      if (addedToBagText == null) {
        break missingId;
      }

      id = R.id.animation_img;
      AppCompatImageView animationImage = ViewBindings.findChildViewById(rootView, id);
      if (animationImage == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.success_button_layout;
      LinearLayout successButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (successButtonLayout == null) {
        break missingId;
      }

      id = R.id.success_checkout_button;
      LanvetroButton successCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (successCheckoutButton == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.success_product_label;
      AppCompatTextView successProductLabel = ViewBindings.findChildViewById(rootView, id);
      if (successProductLabel == null) {
        break missingId;
      }

      id = R.id.success_view_bag_button;
      LanvetroButton successViewBagButton = ViewBindings.findChildViewById(rootView, id);
      if (successViewBagButton == null) {
        break missingId;
      }

      return new AddToBagSuccessBinding((ConstraintLayout) rootView, closeButton, addedToBagText,
          animationImage, animationView, successButtonLayout, successCheckoutButton, successLayout,
          successProductLabel, successViewBagButton);
    }
    // Reached only by a break. getResourceName turns the numeric ID into a package:type/entry
    // string, for example one ending in id/animation_img when that lookup failed, and throws
    // Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
