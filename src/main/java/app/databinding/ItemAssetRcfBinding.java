/*
 * Binds a simple layout of an image between top and bottom divider views to one ContentAssetRCF
 * asset. Callers inflate it through the static methods, then pass the asset to setAsset.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetRCF;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetRcfBinding extends ViewDataBinding {
    public final View topDivider;
    public final AppCompatImageView image;
    public final View bottomDivider;
    /**
     * The asset currently bound, null until one is assigned.
     */
    public ContentAssetRCF mAsset;
    public ItemAssetRcfBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View topDivider, AppCompatImageView image, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.image = image;
        this.bottomDivider = bottomDivider;
    }

    public abstract void setAsset(ContentAssetRCF asset);

    public static ItemAssetRcfBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil, null unless the app has set
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAssetRcfBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates item_asset_rcf against root, attaching it when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_rcf, root, attachToRoot, component);
    }
}
