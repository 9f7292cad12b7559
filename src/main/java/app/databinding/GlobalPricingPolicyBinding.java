/*
 * Abstract data binding holding one content asset view; bind attaches it to an existing view of
 * R.layout.global_pricing_policy_link instead of inflating a new one.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class GlobalPricingPolicyBinding extends ViewDataBinding {
    public final ContentAssetView contentAsset;

    public GlobalPricingPolicyBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ContentAssetView contentAsset) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAsset = contentAsset;
    }

    public static GlobalPricingPolicyBinding bind(View view) {
        // Delegates using the component returned by DataBindingUtil.getDefaultComponent().
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the library's generated binding for that layout and view, cast to this type;
     * ProductsBinding uses this path for its included placeholder.
     */
    @Deprecated
    public static GlobalPricingPolicyBinding bind(View view, Object component) {
        return (GlobalPricingPolicyBinding) ViewDataBinding.bind(
                component, view, R.layout.global_pricing_policy_link);
    }
}
