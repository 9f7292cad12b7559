/*
 * Binds the payment options layout: a RelativeLayout root holding an included toolbar, a
 * ComposeView and a SwipeRefreshLayout. bind checks the include's root, delegates the inner
 * lookups to ToolbarBinding.bind, and then finds the two remaining views. Any null lookup ends in
 * a NullPointerException naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentOptionsComposeBinding {
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding produced by ToolbarBinding.bind, not the included view itself.
   */
  public final ToolbarBinding appBar;

  public final ComposeView composeView;

  public final SwipeRefreshLayout refreshLayout;

  public FragmentPaymentOptionsComposeBinding(RelativeLayout rootView,
      ToolbarBinding appBar, ComposeView composeView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.composeView = composeView;
    this.refreshLayout = refreshLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentPaymentOptionsComposeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_options_compose, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPaymentOptionsComposeBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Only the include's root is checked here; its own views are bound by
      // ToolbarBinding.bind.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.pm_refresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new FragmentPaymentOptionsComposeBinding((RelativeLayout) rootView, binding_appBar,
          composeView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
