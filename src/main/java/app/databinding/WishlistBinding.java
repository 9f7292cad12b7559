/*
 * Binds the wishlist fragment layout to typed fields, walking its ids in a fixed order. Two
 * included layouts are checked only for their root and then handed to ToolbarBinding.bind and
 * GlobalPricingPolicyBinding.bind, which return nested bindings; the other views are stored
 * directly. The first null lookup stops the walk and throws a NullPointerException naming its id.
 * The ConstraintLayout root is stored twice, as rootView and as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.home.wishlist.WishlistFooter;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * The class name does not match the layout it inflates, fragment_wishlist.
 */
public final class WishlistBinding {
  public final ConstraintLayout rootView;

  public final ToolbarBinding appBar;

  public final WishlistFooter footer;

  /**
   * Nested binding for an included layout, produced by GlobalPricingPolicyBinding.bind rather than
   * looked up as a plain view.
   */
  public final GlobalPricingPolicyBinding pricePanel;

  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, because bind passes the one cast root for both parameters.
   */
  public final ConstraintLayout container;

  public final ContentAssetView singleContentAsset;

  public final AppCompatImageView singleLayoutButton;

  public final LanvetroButton sortButton;

  public final RelativeLayout topNavElements;

  public final AppCompatImageView tripleLayoutButton;

  public final ZeroStateView zeroState;

  public WishlistBinding(ConstraintLayout rootView, ToolbarBinding appBar,
      WishlistFooter footer, GlobalPricingPolicyBinding pricePanel,
      RecyclerView recyclerView, ConstraintLayout container,
      ContentAssetView singleContentAsset, AppCompatImageView singleLayoutButton,
      LanvetroButton sortButton, RelativeLayout topNavElements,
      AppCompatImageView tripleLayoutButton, ZeroStateView zeroState) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.footer = footer;
    this.pricePanel = pricePanel;
    this.recyclerView = recyclerView;
    this.container = container;
    this.singleContentAsset = singleContentAsset;
    this.singleLayoutButton = singleLayoutButton;
    this.sortButton = sortButton;
    this.topNavElements = topNavElements;
    this.tripleLayoutButton = tripleLayoutButton;
    this.zeroState = zeroState;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WishlistBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With a parent given but attachToRoot false, the root takes layout params from the parent and
    // is returned itself. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WishlistBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Only the include's root is checked here; its inner views are resolved by
      // ToolbarBinding.bind.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.footer;
      WishlistFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.pp;
      View pricePanel = ViewBindings.findChildViewById(rootView, id);
      if (pricePanel == null) {
        break missingId;
      }
      // As with the toolbar, only the include's root is checked before delegating; an exception
      // from the nested bind propagates before recycler_view is looked up.
      GlobalPricingPolicyBinding binding_pricePanel = GlobalPricingPolicyBinding.bind(pricePanel);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes mid-walk, after recycler_view is found. A root that is not a
      // ConstraintLayout throws ClassCastException here even if later views are missing, so their
      // ids are never reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.single_content_asset_view;
      ContentAssetView singleContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (singleContentAsset == null) {
        break missingId;
      }

      id = R.id.single_layout_button;
      AppCompatImageView singleLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (singleLayoutButton == null) {
        break missingId;
      }

      // For example, if sort_button were missing, the six lookups before it and the cast would
      // have passed, and the message would name sort_button.
      id = R.id.sort_button;
      LanvetroButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.top_nav_elements;
      RelativeLayout topNavElements = ViewBindings.findChildViewById(rootView, id);
      if (topNavElements == null) {
        break missingId;
      }

      id = R.id.triple_layout_button;
      AppCompatImageView tripleLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (tripleLayoutButton == null) {
        break missingId;
      }

      id = R.id.zero_state;
      ZeroStateView zeroState = ViewBindings.findChildViewById(rootView, id);
      if (zeroState == null) {
        break missingId;
      }

      return new WishlistBinding(container, binding_appBar, footer,
          binding_pricePanel, recyclerView, container, singleContentAsset, singleLayoutButton,
          sortButton, topNavElements, tripleLayoutButton, zeroState);
    }
    // Reached only through a break, so id holds the last lookup attempted, the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
