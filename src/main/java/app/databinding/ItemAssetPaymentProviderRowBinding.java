/*
 * Declares the holder for a payment provider row, with a container, two images and a name text,
 * plus a BNPLProvider variable whose abstract setter a subclass implements. Both inflate overloads
 * end in ViewDataBinding.inflateInternal with the item_asset_payment_provider_row layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.BNPLProvider;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetPaymentProviderRowBinding extends ViewDataBinding
{
    /**
     * Public and non-final, so it can change after construction; it stays null until a value is
     * stored.
     */
    public BNPLProvider bnplProvider;
    
    public final LinearLayout container;
    
    public final AppCompatImageView logoImage;
    
    public final AppCompatImageView secondaryImage;
    
    public final AppCompatTextView providerName;
    
    public ItemAssetPaymentProviderRowBinding(final Object bindingComponent, final View view, final int localFieldCount, final LinearLayout container, final AppCompatImageView logoImage, final AppCompatImageView secondaryImage, final AppCompatTextView providerName) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.logoImage = logoImage;
        this.secondaryImage = secondaryImage;
        this.providerName = providerName;
    }
    
    /**
     * Delegates with DataBindingUtil.getDefaultComponent(). The deprecated overload accepts an
     * explicit component and casts the inflated binding to this type.
     */
    public static ItemAssetPaymentProviderRowBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemAssetPaymentProviderRowBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        return (ItemAssetPaymentProviderRowBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_payment_provider_row, viewGroup, attachToParent, bindingComponent);
    }
    
    public abstract void setBnplProvider(final BNPLProvider bnplProvider);
}
