/*
 * Holds typed references to the views of the basket fragment layout: a RelativeLayout root with an
 * included toolbar, two content asset views, a footer, a modal background, a product list, a
 * swipe-to-refresh wrapper and an empty-state view. inflate creates the layout and hands its root
 * to bind, which finds each child by id. bind then either builds the binding or throws. Fields are
 * final and set once in the constructor, so one binding describes one inflated view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class BasketFragmentBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final ContentAssetView assetView;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final View modalBg;

  @NonNull
  public final ContentAssetView pricingPolicy;

  @NonNull
  public final RecyclerView productsRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ZeroStateView zeroState;

  /**
   * The constructor only stores its arguments; bind is the path that checks each one is present.
   */
  public BasketFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull ContentAssetView assetView, @NonNull FrameLayout footer, @NonNull View modalBg,
      @NonNull ContentAssetView pricingPolicy, @NonNull RecyclerView productsRecycler,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ZeroStateView zeroState) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.assetView = assetView;
    this.footer = footer;
    this.modalBg = modalBg;
    this.pricingPolicy = pricingPolicy;
    this.productsRecycler = productsRecycler;
    this.swipeRefresh = swipeRefresh;
    this.zeroState = zeroState;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without adding the view, which
    // is added by hand below only when asked.
    View root = inflater.inflate(R.layout.fragment_basket, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A labeled block lets every failed lookup jump to the single error path below, with id still
    // holding the failing resource id.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app_bar view is rebound through ToolbarBinding, which checks its own children and may
      // throw for them before the remaining lookups here run.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.asset_view;
      ContentAssetView assetView = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
      if (assetView == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.modal_bg;
      View modalBg = ViewBindings.findChildViewById(rootView, id);
      if (modalBg == null) {
        break missingId;
      }

      id = R.id.pricing_policy;
      ContentAssetView pricingPolicy = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
      if (pricingPolicy == null) {
        break missingId;
      }

      id = R.id.products_recycler;
      RecyclerView productsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.zero_state;
      ZeroStateView zeroState = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
      if (zeroState == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view tree with a different root type
      // throws ClassCastException.
      return new BasketFragmentBinding((RelativeLayout) rootView, binding_appBar, assetView, footer,
          modalBg, pricingPolicy, productsRecycler, swipeRefresh, zeroState);
    }
    // Example: if R.id.footer is absent, id still holds it on arrival here and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
