/*
 * Declares the holder for a basket content asset row: a container, title, divider, separator,
 * action button and a nested product card binding. It also carries two variables, the asset data
 * and a listener. Both inflate overloads create the layout through the data binding library, and
 * the two abstract setters are left to a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetBasket;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public abstract class ItemAssetBasketBinding extends ViewDataBinding
{
    public final LinearLayout container;
    
    /**
     * Unlike the final view fields, the two variable fields are public and non-final, so they can
     * change after construction and are null until set.
     */
    public ContentAssetBasket contentAssetBasket;
    
    public final ProductCardBinding includedBinding;
    
    public ContentAssetListener viewModel;
    
    public final LanvetroButton actionButton;
    
    public final View divider;
    
    public final AppCompatTextView title;
    
    public final View separator;
    
    public ItemAssetBasketBinding(final Object bindingComponent, final View view, final int localFieldCount, final LinearLayout container, final AppCompatTextView title, final View divider, final ProductCardBinding includedBinding, final View separator, final LanvetroButton actionButton) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.title = title;
        this.divider = divider;
        this.includedBinding = includedBinding;
        this.separator = separator;
        this.actionButton = actionButton;
    }
    
    /**
     * Uses the library's default binding component. The four-argument overload passes
     * attachToParent straight to inflateInternal and casts the result to this type.
     */
    public static ItemAssetBasketBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemAssetBasketBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        return (ItemAssetBasketBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_basket, viewGroup, attachToParent, bindingComponent);
    }
    
    public abstract void setContentAssetBasket(final ContentAssetBasket contentAssetBasket);
    
    public abstract void setViewModel(final ContentAssetListener viewModel);
}
