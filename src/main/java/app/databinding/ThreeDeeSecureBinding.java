/*
 * Holds the toolbar and the 3-D Secure web view of its activity layout, found by id without data
 * binding. inflate creates the layout unattached and hands it to bind, which throws naming the
 * first of the two views it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.poqstudio.app.platform.lanvetro.R;

import eu.livotov.labs.android.d3s.D3SView;

public final class ThreeDeeSecureBinding {
  public final RelativeLayout rootView;

  public final Toolbar toolbar;

  public final D3SView webView;

  public ThreeDeeSecureBinding(RelativeLayout rootView, Toolbar toolbar,
      D3SView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ThreeDeeSecureBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  public static ThreeDeeSecureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the root is added below only when
    // attachToParent is true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_three_dee_secure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeDeeSecureBinding bind(View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = R.id.three_dee_secure_toolbar;
      // The toolbar is looked up first, so if both views are missing the exception names the
      // toolbar.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.three_dee_secure_toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.three_dee_secure_webview;
      D3SView webView = (D3SView) ViewBindings.findChildViewById(rootView, R.id.three_dee_secure_webview);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new ThreeDeeSecureBinding((RelativeLayout) rootView, toolbar, webView);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
