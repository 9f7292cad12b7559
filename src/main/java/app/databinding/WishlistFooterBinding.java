/*
 * Binds the wishlist footer layout. inflate inflates it without attaching it and adds it to the
 * parent only on request. bind looks up seven children under a FrameLayout root in a fixed order,
 * including a Lottie animation view, two action buttons and the card that holds them. The first
 * child that is not found stops the lookup and is named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class WishlistFooterBinding {
  /**
   * The inflated root, a FrameLayout; footerLayout refers to this same view.
   */
  public final FrameLayout rootView;

  /**
   * Kept as a plain View; bind does not cast it.
   */
  public final View divider;

  public final AppCompatImageView closeImage;

  public final LottieAnimationView animation;

  public final AppCompatTextView footerText;

  public final LanvetroButton action1Button;

  public final LanvetroButton action2Button;

  public final CardView buttonContainer;

  /**
   * This is the same object as rootView, not a separate child; bind assigns both from the root.
   */
  public final FrameLayout footerLayout;

  public WishlistFooterBinding(FrameLayout rootView, View divider,
      AppCompatImageView closeImage, LottieAnimationView animation,
      AppCompatTextView footerText, LanvetroButton action1Button,
      LanvetroButton action2Button, CardView buttonContainer,
      FrameLayout footerLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.closeImage = closeImage;
    this.animation = animation;
    this.footerText = footerText;
    this.action1Button = action1Button;
    this.action2Button = action2Button;
    this.buttonContainer = buttonContainer;
    this.footerLayout = footerLayout;
  }

  public static WishlistFooterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params. The parent must be
    // non-null when attachToParent is true, because addView is then called on it.
    final var root = inflater.inflate(R.layout.view_wishlist_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WishlistFooterBinding.bind(root);
  }

  /**
   * id is reassigned before each lookup, so the value left after a failed check names the missing
   * view. For example, a missing wishlistFooterAction2Button is reported by that id, and the
   * button container is never looked up.
   */
  public static WishlistFooterBinding bind(View rootView) {
    var id = R.id.divider;
    final var divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (divider != null) {
      id = R.id.wishListFooterCloseIV;
      final var closeImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeImage != null) {
        id = R.id.wishListFooterLottieAnimation;
        final var animation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (animation != null) {
          id = R.id.wishListFooterTV;
          final var footerText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (footerText != null) {
            id = R.id.wishlistFooterAction1Button;
            final var action1Button = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (action1Button != null) {
              id = R.id.wishlistFooterAction2Button;
              final var action2Button = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (action2Button != null) {
                id = R.id.wishlistFooterButtonContainer;
                final var buttonContainer = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (buttonContainer != null) {
                  // The footer layout is the root itself, so it needs no lookup and cannot be
                  // missing; a non-FrameLayout root fails this cast with ClassCastException.
                  final var footerLayout = (FrameLayout) rootView;
                  return new WishlistFooterBinding((FrameLayout) rootView,
                      divider,
                      closeImage,
                      animation,
                      footerText,
                      action1Button,
                      action2Button,
                      buttonContainer,
                      footerLayout
                  );
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    final var name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
