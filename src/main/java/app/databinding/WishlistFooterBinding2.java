/*
 * Binds an added-to-wishlist footer: a RelativeLayout root with a card container, a Lottie
 * animation, text, a button, a close icon and a wishlist icon. bind looks up six children by ID
 * under the root in a fixed order. It either builds the binding from all of them or throws an
 * exception naming the first absent ID.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class WishlistFooterBinding2 {
  public final RelativeLayout rootView;

  public final LottieAnimationView animationView;

  public final LanvetroButton footerButton;

  public final AppCompatImageView closeIcon;

  public final CardView footerContainer;

  public final AppCompatTextView footerText;

  public final AppCompatImageView wishlistIcon;

  public WishlistFooterBinding2(RelativeLayout rootView,
      LottieAnimationView animationView, LanvetroButton footerButton,
      AppCompatImageView closeIcon, CardView footerContainer,
      AppCompatTextView footerText, AppCompatImageView wishlistIcon) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.footerButton = footerButton;
    this.closeIcon = closeIcon;
    this.footerContainer = footerContainer;
    this.footerText = footerText;
    this.wishlistIcon = wishlistIcon;
  }

  /**
   * Each lookup searches below rootView, not rootView itself. The root is cast to RelativeLayout
   * only at the end, after all six children were found, so a wrong root type surfaces as
   * ClassCastException only when no ID is missing.
   */
  public static WishlistFooterBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.added_to_wishlist_footer_animation;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.added_to_wishlist_footer_button;
      LanvetroButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.added_to_wishlist_footer_close;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.added_to_wishlist_footer_container;
      CardView footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.added_to_wishlist_footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // wishlist_icon_bh is the last required view; with the five footer views present and this
      // one absent, the message names wishlist_icon_bh.
      id = R.id.wishlist_icon_bh;
      AppCompatImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }

      return new WishlistFooterBinding2((RelativeLayout) rootView, animationView, footerButton,
          closeIcon, footerContainer, footerText, wishlistIcon);
    }
    // getResourceName gives the full package:id/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
