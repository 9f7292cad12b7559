/*
 * Applies a column banner's spacing to four views. Two spacer views take their heights from the
 * banner's top and bottom padding, and the container gets the banner's left and right padding. The
 * banner is the only variable: setColumnBanner sets bit 0x1 and requests a rebind. executeBindings
 * reads the four values and applies them together whenever that bit or the invalidate bit 0x2 is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner;

public class ContentAssetColumnBannerBinding extends ItemAssetColumnBannerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; all four slots are filled from the views' binding tags, which the
     * constructor then clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;

    public ContentAssetColumnBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ContentAssetColumnBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[2]
            , (View) bindings[1]
            );
        this.bottomView.setTag(null);
        this.container.setTag(null);
        // The outer layout is held by this class rather than the superclass, which receives only
        // slots 1 to 3.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is in the 0x3 mask used by both branches of executeBindings, so invalidation
                // reapplies every height and padding.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 18 is the only id this layout accepts; any other id returns false.
        if (18 == variableId) {
            setColumnBanner((ContentAssetColumnBanner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setColumnBanner(@Nullable ContentAssetColumnBanner ColumnBanner) {
        this.mColumnBanner = ColumnBanner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentAsset columnBanner = this.mColumnBanner;
        // With a null banner all four values stay zero, so the spacer heights and container
        // paddings are reset to 0 rather than kept. Example: setColumnBanner(null) after a banner
        // with left padding 16 sets the container's left padding to 0.
        int columnBannerGetPaddingRight = 0;
        float bottomViewGetBottomPadding = 0f;
        int containerGetPaddingLeft = 0;
        float topViewGetTopPadding = 0f;

        if ((dirtyFlags & 0x3L) != 0) {
                    if (columnBanner != null) {
                        // read columnBanner.topPadding
                        topViewGetTopPadding = columnBanner.getTopPadding(getRoot().getContext());
                        // read columnBanner.paddingRight
                        columnBannerGetPaddingRight = columnBanner.getPaddingRight();
                        // read columnBanner.paddingLeft
                        containerGetPaddingLeft = columnBanner.getPaddingLeft();
                        // read columnBanner.bottomPadding
                        bottomViewGetBottomPadding = columnBanner.getBottomPadding(getRoot().getContext());
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Heights go through BindingAdapters.setLayoutHeight on the two spacer views;
                // paddings go through the library's ViewBindingAdapter on the container only.
                BindingAdapters.setLayoutHeight(this.bottomView, bottomViewGetBottomPadding);
                ViewBindingAdapter.setPaddingLeft(this.container, containerGetPaddingLeft);
                ViewBindingAdapter.setPaddingRight(this.container, columnBannerGetPaddingRight);
                BindingAdapters.setLayoutHeight(this.topView, topViewGetTopPadding);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): columnBanner
        flag 1 (0x2L): null
    flag mapping end*/
}
