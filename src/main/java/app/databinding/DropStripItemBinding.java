/*
 * Declares the typed view fields and variable setters for the drop-strip item layout, leaving the
 * binding logic to a concrete subclass. inflate resolves the default binding component and
 * inflates item_asset_drop_strip through ViewDataBinding, which returns the subclass instance.
 * Callers then supply the asset listener and the drop-strip model through the two abstract
 * setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip;
import com.google.android.material.button.MaterialButton;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class DropStripItemBinding extends ViewDataBinding {


    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final AppCompatTextView label;

    public final View divider;

    public final View spacer;

    public DropStripItemBinding(Object bindingComponent, View root, int localFieldCount,
            View divider, AppCompatTextView label, MaterialButton actionButton, AppCompatImageButton closeButton, View spacer) {

        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.label = label;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.spacer = spacer;
    }

    /**
     * Nullable variable fields paired with setAsset and setDropStrip; both accept null.
     */
    @Nullable
    public ContentAssetListener asset;

    @Nullable
    public ContentAssetDropStrip dropStrip;

    public static DropStripItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // DataBindingUtil.getDefaultComponent returns the application-wide component, which is
        // null when none was set.
        return inflateInternal(inflater, parent, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DropStripItemBinding inflateInternal(LayoutInflater inflater,
        ViewGroup parent, boolean attach, Object bindingComponent) {

        // ViewDataBinding.inflateInternal returns a generic binding, so the result is cast to this
        // type at the return. That cast holds only while item_asset_drop_strip is bound to a
        // subclass of this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_drop_strip, parent, attach, bindingComponent);
    }

    public abstract void setAsset(@Nullable ContentAssetListener asset);

    public abstract void setDropStrip(@Nullable ContentAssetDropStrip dropStrip);
}
