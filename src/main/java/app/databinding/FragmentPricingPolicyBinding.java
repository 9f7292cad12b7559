/*
 * Inflates a layout rooted in a ConstraintLayout and binds three of its children: a toolbar, a
 * content asset view and a floating footer button view. The toolbar is found as a plain view and
 * then bound through ToolbarBinding, so appBar holds a nested binding rather than a view. A
 * missing id stops bind with a NullPointerException naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.app.views.FloatingFooterButtonView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public final class FragmentPricingPolicyBinding {
  public final ConstraintLayout rootView;

  public final ToolbarBinding appBar;

  public final ContentAssetView contentAssetPricing;

  public final FloatingFooterButtonView floatingBottomView;

  public FragmentPricingPolicyBinding(ConstraintLayout rootView,
      ToolbarBinding appBar, ContentAssetView contentAssetPricing,
      FloatingFooterButtonView floatingBottomView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentAssetPricing = contentAssetPricing;
    this.floatingBottomView = floatingBottomView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentPricingPolicyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pricing_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order app_bar, content_asset_pricing, floating_bottom_view, and the first
   * null ends the block.
   */
  public static FragmentPricingPolicyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Runs before the other two lookups, so any exception from ToolbarBinding.bind surfaces
      // ahead of a missing content or footer view.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.content_asset_pricing;
      ContentAssetView contentAssetPricing = (ContentAssetView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentAssetPricing == null) {
        break missingId;
      }

      id = R.id.floating_bottom_view;
      FloatingFooterButtonView floatingBottomView = (FloatingFooterButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (floatingBottomView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPricingPolicyBinding((ConstraintLayout) rootView, binding_appBar,
          contentAssetPricing, floatingBottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
