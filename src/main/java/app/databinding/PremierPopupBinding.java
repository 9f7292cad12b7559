/*
 * Collects the views of a popup layout under a RelativeLayout root: an action button, a close
 * button, a content container, a floating footer, a tab layout, a top button bar and a zero-state
 * view. bind takes an already inflated root, looks up the seven children by id, and returns the
 * holder when every one is present or throws naming the first that is not.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PremierPopupBinding {
  public final RelativeLayout rootView;

  public final LanvetroButton premierActionButton;

  public final AppCompatImageView premierCloseButton;

  public final FrameLayout premierContainer;

  public final LinearLayout premierFloatingFooter;

  public final TabLayout premierTabLayout;

  public final RelativeLayout premierTopButtonBar;

  public final ZeroStateView zeroStateView;

  /**
   * Assigns each view as given with no checks; bind calls it only after every lookup has returned
   * a view.
   */
  public PremierPopupBinding(final RelativeLayout rootView,
      final LanvetroButton premierActionButton,
      final AppCompatImageView premierCloseButton,
      final FrameLayout premierContainer,
      final LinearLayout premierFloatingFooter,
      final TabLayout premierTabLayout,
      final RelativeLayout premierTopButtonBar,
      final ZeroStateView zeroStateView) {
    this.rootView = rootView;
    this.premierActionButton = premierActionButton;
    this.premierCloseButton = premierCloseButton;
    this.premierContainer = premierContainer;
    this.premierFloatingFooter = premierFloatingFooter;
    this.premierTabLayout = premierTabLayout;
    this.premierTopButtonBar = premierTopButtonBar;
    this.zeroStateView = zeroStateView;
  }

  /**
   * Returns the same object held in rootView.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Works on a root that is already inflated; it neither creates nor attaches views.
   */
  public static PremierPopupBinding bind(final View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // Lookups run from the action button to the zero-state view; the first that returns null ends
    // the block with id still holding its resource id.
    missingId: {
      id = R.id.premier_action_button;
      final LanvetroButton premierActionButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.premier_action_button);
      if (premierActionButton == null) {
        break missingId;
      }

      id = R.id.premier_close_button;
      final AppCompatImageView premierCloseButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.premier_close_button);
      if (premierCloseButton == null) {
        break missingId;
      }

      id = R.id.premier_container;
      final FrameLayout premierContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.premier_container);
      if (premierContainer == null) {
        break missingId;
      }

      id = R.id.premier_floating_footer;
      final LinearLayout premierFloatingFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.premier_floating_footer);
      if (premierFloatingFooter == null) {
        break missingId;
      }

      id = R.id.premier_tablayout;
      final TabLayout premierTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.premier_tablayout);
      if (premierTabLayout == null) {
        break missingId;
      }

      id = R.id.premier_top_button_bar;
      final RelativeLayout premierTopButtonBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.premier_top_button_bar);
      if (premierTopButtonBar == null) {
        break missingId;
      }

      id = R.id.zero_state_view_premier_popup;
      final ZeroStateView zeroStateView = (ZeroStateView) ViewBindings.findChildViewById(rootView, R.id.zero_state_view_premier_popup);
      if (zeroStateView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of any other type throws
      // ClassCastException even when all children exist.
      return new PremierPopupBinding((RelativeLayout) rootView, premierActionButton,
          premierCloseButton, premierContainer, premierFloatingFooter, premierTabLayout,
          premierTopButtonBar, zeroStateView);
    }
    // The message carries the resource name of the first missing child, resolved through the
    // root's Resources.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
