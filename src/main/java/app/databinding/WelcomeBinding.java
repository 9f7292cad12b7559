/*
 * Gives typed access to the welcome screen's views: the content asset view, the logo, and the
 * login, register and guest buttons inside a FrameLayout root. inflate builds activity_welcome and
 * passes its root to bind, which looks up each child by id and throws, naming the first one that
 * is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public final class WelcomeBinding {
  @NonNull
  public final ContentAssetView contentAsset;

  @NonNull
  public final UnderlineableTextButton guestButton;

  @NonNull
  public final LanvetroButton loginButton;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final LanvetroButton registerButton;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  public WelcomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull ContentAssetView contentAsset, @NonNull UnderlineableTextButton guestButton,
      @NonNull LanvetroButton loginButton, @NonNull AppCompatImageView logo,
      @NonNull LanvetroButton registerButton) {
    this.rootView = rootView;
    this.contentAsset = contentAsset;
    this.guestButton = guestButton;
    this.loginButton = loginButton;
    this.logo = logo;
    this.registerButton = registerButton;
    // When built by bind, root and rootView refer to the same FrameLayout.
    this.root = root;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout parameters are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; the view is then added by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException before any lookup runs if the root isn't a FrameLayout.
    FrameLayout root = (FrameLayout) rootView;
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order content asset, guest, login, logo, register. The first miss
      // leaves id on that view and skips the rest.
      id = R.id.welcome_content_asset;
      ContentAssetView contentAsset = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
      if (contentAsset == null) {
        break missingId;
      }

      id = R.id.welcome_guest_button;
      UnderlineableTextButton guestButton = (UnderlineableTextButton) ViewBindings.findChildViewById(rootView, id);
      if (guestButton == null) {
        break missingId;
      }

      id = R.id.welcome_login_button;
      LanvetroButton loginButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.welcome_logo;
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.welcome_register_button;
      LanvetroButton registerButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The same root is passed as both rootView and root.
      return new WelcomeBinding(root, root, contentAsset, guestButton, loginButton,
          logo, registerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
