/*
 * Gives typed access to the landing page layout: a content asset view, a recycler and a zero-state
 * view inside a FrameLayout root. inflate builds the layout without attaching it, adds it to the
 * parent only when asked, and hands the root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class LandingPageBinding {
  public final FrameLayout rootView;

  public final ContentAssetView pricingPolicy;

  public final RecyclerView recycler;

  public final ZeroStateView zeroState;

  public LandingPageBinding(final FrameLayout rootView,
      final ContentAssetView pricingPolicy, final RecyclerView recycler,
      final ZeroStateView zeroState) {
    this.rootView = rootView;
    this.pricingPolicy = pricingPolicy;
    this.recycler = recycler;
    this.zeroState = zeroState;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LandingPageBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply the new root's layout
    // params while this method decides whether to add it.
    final View root = inflater.inflate(R.layout.fragment_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LandingPageBinding bind(final View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // Children are checked in the order pricing policy, recycler, zero state; the first null stops
    // the checks and its id goes into the exception message.
    missingId: {
      id = R.id.pricing_policy;
      final ContentAssetView pricingPolicy = (ContentAssetView) ViewBindings.findChildViewById(rootView, R.id.pricing_policy);
      if (pricingPolicy == null) {
        break missingId;
      }

      id = R.id.recycler;
      final RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.zero_state;
      final ZeroStateView zeroState = (ZeroStateView) ViewBindings.findChildViewById(rootView, R.id.zero_state);
      if (zeroState == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, after all three lookups succeed.
      return new LandingPageBinding((FrameLayout) rootView, pricingPolicy, recycler, zeroState);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
