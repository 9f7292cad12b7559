/*
 * Holds the views of the payment-options fragment layout through plain view lookups, without data
 * binding. inflate always inflates unattached, adds the root to the parent only on request, then
 * calls bind. bind finds each required child in order and either builds the holder or throws,
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

public final class PaymentOptionsBinding {
  public final RelativeLayout rootView;

  public final ToolbarBinding appBar;

  public final LanvetroButton addNewButton;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final ZeroStateView zeroStateView;

  public PaymentOptionsBinding(RelativeLayout rootView, ToolbarBinding appBar,
      LanvetroButton addNewButton, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, ZeroStateView zeroStateView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.addNewButton = addNewButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.zeroStateView = zeroStateView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PaymentOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching and returning the parent, so bind always receives
    // the layout's own root. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaymentOptionsBinding bind(View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = R.id.app_bar;
      // The app bar is an included layout, so it is found as a plain view and wrapped by
      // ToolbarBinding.bind instead of being cast.
      View appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        // Leaving the labeled block skips the return and falls through to the exception, with id
        // naming the view just looked up.
        break missingId;
      }
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.pm_add_new_button;
      LanvetroButton addNewButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.pm_add_new_button);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.pm_recycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.pm_recycler);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pm_refresh;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.pm_refresh);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.pm_zero_state_view;
      ZeroStateView zeroStateView = (ZeroStateView) ViewBindings.findChildViewById(rootView, R.id.pm_zero_state_view);
      if (zeroStateView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a RelativeLayout.
      return new PaymentOptionsBinding((RelativeLayout) rootView, binding_appBar, addNewButton,
          recyclerView, refreshLayout, zeroStateView);
    }
    // Reached only through a break, because the block otherwise returns. getResourceName turns the
    // numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
