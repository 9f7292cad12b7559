/*
 * Holds the views of the item_asset_info_window layout and a ContentAssetInfoBanner variable, and
 * inflates that layout through ViewDataBinding; a concrete subclass supplies setBanner and the
 * binding logic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetInfoWindowBinding extends ViewDataBinding {

    /**
     * Banner currently bound; setBanner is abstract, so how it is stored and applied is up to the
     * subclass.
     */
    public ContentAssetInfoBanner banner;

    public final View divider;

    public final AppCompatTextView titleText;

    public final AppCompatTextView descriptionText;

    public final View footerDivider;

    public ItemAssetInfoWindowBinding(Object bindingComponent, View rootView, int localFieldCount,
            View divider,
            AppCompatTextView titleText,
            AppCompatTextView descriptionText,
            View footerDivider
    ) {
        // localFieldCount tells the base class how many observable fields the subclass tracks.
        super(bindingComponent, rootView, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.footerDivider = footerDivider;
    }

    public abstract void setBanner(ContentAssetInfoBanner Banner);

    public static ItemAssetInfoWindowBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAssetInfoWindowBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates item_asset_info_window; the cast assumes the binding created for that layout is
        // an ItemAssetInfoWindowBinding.
        return ((ItemAssetInfoWindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_info_window,
                root, attachToRoot, component));
    }
}
