/*
 * Binds a content asset to a layout with an image between two divider views. setAsset stores the
 * asset, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes
 * and clears the bits under the lock. When either bit is set, it writes the asset's top and bottom
 * paddings as the divider heights, and the asset's colour and side paddings onto the image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetRCF;

public class ContentAssetRcfBinding extends ItemAssetRcfBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        // Null means no view is looked up by id; mapBindings fills all four slots from the layout.
        viewsWithIds = null;
    }
    public final ConstraintLayout rootLayout;

    public ContentAssetRcfBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root layout, 1 the bottom divider, 2 the image and 3 the top
        // divider, as the next constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public ContentAssetRcfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (View) bindings[1]
            );
        this.topDivider.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the first executeBindings after construction
                // writes every property even before an asset is set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted, and its value must be a ContentAssetRCF or the cast throws
        // ClassCastException.
        if (18 == variableId) {
            setAsset((ContentAssetRCF) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    @Override
    public void setAsset(ContentAssetRCF Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x1 also lies inside 0x3, so every new asset rewrites all five view properties
            // at the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int assetPaddingR = 0;
        // The field is read through the wider ContentAsset type, so only getters declared on that
        // type are used.
        ContentAsset asset = this.mAsset;
        int assetPaddingL = 0;
        float assetTopPadding = 0;
        Integer assetBackgroundColor = null;
        float assetBottomPadding = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null asset every property keeps its default: divider heights 0, image
                // padding 0 and colour 0, which convertColorToDrawable turns into a transparent
                // ColorDrawable.
                if (asset != null) {
                    // read asset.topPadding
                    assetTopPadding = asset.getTopPadding(getRoot().getContext());
                    // read asset.backgroundColor
                    assetBackgroundColor = asset.getBackgroundColor(getRoot().getContext());
                    // read asset.paddingR
                    assetPaddingR = asset.getPaddingRight();
                    // read asset.paddingL
                    assetPaddingL = asset.getPaddingLeft();
                    // read asset.bottomPadding
                    assetBottomPadding = asset.getBottomPadding(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: topPadding 12 and bottomPadding 0 give a top divider 12 high and a bottom
            // divider of zero height, with the image between them.
            BindingAdapters.setLayoutHeight(this.topDivider, assetTopPadding);
            ViewBindingAdapter.setBackground(this.image, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(assetBackgroundColor)));
            // The asset's left and right paddings become the image's start and end padding, so
            // they follow layout direction.
            ViewBindingAdapter.setPaddingStart(this.image, assetPaddingL);
            ViewBindingAdapter.setPaddingEnd(this.image, assetPaddingR);
            BindingAdapters.setLayoutHeight(this.bottomDivider, assetBottomPadding);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): asset
        flag 1 (0x2L): null
    flag mapping end*/
}
