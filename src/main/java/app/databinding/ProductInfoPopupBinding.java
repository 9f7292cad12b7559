/*
 * Wraps an already inflated view tree in typed references. bind takes the root, finds eight
 * required descendants by ID in a fixed order, and passes them with the root, cast to
 * RelativeLayout, to the constructor. There is no inflate method, so the caller must create the
 * view tree first. A missing view stops bind with a NullPointerException naming that view's
 * resource.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class ProductInfoPopupBinding {
  /**
   * When built by bind, this is the view that was passed in, cast to RelativeLayout; it is the
   * outermost view of the bound tree.
   */
  public final RelativeLayout rootView;

  public final AppCompatImageButton closeButton;

  public final ProgressBar infoPopupLoading;

  /**
   * The three ContentAssetView fields share one type, so the constructor and bind must keep the
   * footer, header, middle order or they would be swapped without any error.
   */
  public final ContentAssetView productInfoFooterContentAsset;

  public final ContentAssetView productInfoHeaderContentAsset;

  public final ContentAssetView productInfoMiddleContentAsset;

  public final RecyclerView productInfoRecycler;

  public final TabLayout tabLayout;

  public final RelativeLayout topButtonBar;

  /**
   * Only assigns fields; no lookup or checking happens here.
   */
  public ProductInfoPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull ProgressBar infoPopupLoading,
      @NonNull ContentAssetView productInfoFooterContentAsset,
      @NonNull ContentAssetView productInfoHeaderContentAsset,
      @NonNull ContentAssetView productInfoMiddleContentAsset,
      @NonNull RecyclerView productInfoRecycler, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout topButtonBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.infoPopupLoading = infoPopupLoading;
    this.productInfoFooterContentAsset = productInfoFooterContentAsset;
    this.productInfoHeaderContentAsset = productInfoHeaderContentAsset;
    this.productInfoMiddleContentAsset = productInfoMiddleContentAsset;
    this.productInfoRecycler = productInfoRecycler;
    this.tabLayout = tabLayout;
    this.topButtonBar = topButtonBar;
  }

  @NonNull
  public static ProductInfoPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the first missing view's ID. For
    // example, if close_button exists but info_popup_loading does not, id is
    // R.id.info_popup_loading and the later views are never searched.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.info_popup_loading;
      ProgressBar infoPopupLoading = ViewBindings.findChildViewById(rootView, id);
      if (infoPopupLoading == null) {
        break missingId;
      }

      id = R.id.product_info_footer_content_asset;
      ContentAssetView productInfoFooterContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (productInfoFooterContentAsset == null) {
        break missingId;
      }

      id = R.id.product_info_header_content_asset;
      ContentAssetView productInfoHeaderContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (productInfoHeaderContentAsset == null) {
        break missingId;
      }

      id = R.id.product_info_middle_content_asset;
      ContentAssetView productInfoMiddleContentAsset = ViewBindings.findChildViewById(rootView, id);
      if (productInfoMiddleContentAsset == null) {
        break missingId;
      }

      id = R.id.product_info_recycler;
      RecyclerView productInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productInfoRecycler == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_button_bar;
      RelativeLayout topButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (topButtonBar == null) {
        break missingId;
      }

      // Runs only when every lookup found its view; a root that is not a RelativeLayout throws
      // ClassCastException here instead.
      return new ProductInfoPopupBinding((RelativeLayout) rootView, closeButton, infoPopupLoading,
          productInfoFooterContentAsset, productInfoHeaderContentAsset,
          productInfoMiddleContentAsset, productInfoRecycler, tabLayout, topButtonBar);
    }
    // getResourceName resolves the numeric id to its resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
