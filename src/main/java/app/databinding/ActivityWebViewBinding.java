/*
 * Binds the web view screen layout to typed fields. inflate builds the view tree with the
 * LayoutInflater and hands its root to bind. bind looks up four required child views by id and
 * stores them with the root in an immutable holder. A lookup that returns null aborts binding with
 * a NullPointerException naming that id, so every field of a built instance is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWebViewBinding {
  public final RelativeLayout rootView;

  public final WebView webView;

  public final AppBarLayout appBar;

  public final RelativeLayout loadingLayout;

  public final Toolbar toolbar;

  public ActivityWebViewBinding(RelativeLayout rootView, WebView webView,
      AppBarLayout appBar, RelativeLayout loadingLayout,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.webView = webView;
    this.appBar = appBar;
    this.loadingLayout = loadingLayout;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no parent layout params and is never
   * attached.
   */
  public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is left to the next step, so the root takes layout
    // params from the parent while addView runs only when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebViewBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.web_view_loading;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.web_view_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityWebViewBinding((RelativeLayout) rootView, webView, appBar, loadingLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
