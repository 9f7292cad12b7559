/*
 * Binds a recently viewed content asset to its row. The five views of the layout are handed to the
 * parent class. When the asset changes, executeBindings sizes the header and footer spacers from
 * the asset's top and bottom padding, sets the title text from a string resource, and turns the
 * asset's left and right padding into start and end margins for both the title and the list.
 * Setters and invalidateAll mark bits in mDirtyFlags and request a rebind, which executeBindings
 * consumes. The view model is only stored by this class and triggers no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed;
import app.content.ContentAssetListener;

public class RecentlyViewedBinding extends ItemAssetRecentlyViewedBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all five slots are filled from the layout's binding tags, which is why every
     * view has its tag cleared in the constructor.
     */
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout root;

    public RecentlyViewedBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, one for each view cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public RecentlyViewedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (RecyclerView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[1]
            );
        this.headerView.setTag(null);
        this.recyclerView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleText.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so margins, heights and title are applied right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-refresh bit and 0x1 the asset bit; executeBindings reacts to either
            // through the mask 0x5.
            mDirtyFlags = 0x4L;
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
        // setViewModel notifies no property id, so it has no case here.
        if (18 == variableId) {
            // A non-matching object type fails the cast; other ids return false with no effect.
            setRecentlyViewedAsset((ContentAssetRecentlyViewed) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContentAssetListener ViewModel) {
        this.viewModel = ViewModel;
    }
    @Override
    public void setRecentlyViewedAsset(@Nullable ContentAssetRecentlyViewed RecentlyViewedAsset) {
        // The asset is stored before its bit is set, so the pass that bit triggers reads the new
        // value.
        this.recentlyViewedAsset = RecentlyViewedAsset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so a setter called during the pass
            // causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float contentAssetGetBottomPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedTopPadding = 0f;
        float androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedBottomPadding = 0f;
        ContentAssetRecentlyViewed recentlyViewedAsset = this.recentlyViewedAsset;

        int androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingRight = 0;
        int androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingLeft = 0;
        // When the asset is null, these zero defaults reach the views: both spacers get height 0f
        // and both views get 0f start and end margins.
        int androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetAssetTitle = 0;
        if ((dirtyFlags & 0x5L) != 0) {

            if (recentlyViewedAsset != null) {
                // The top and bottom paddings are resolved against the root view's context, while
                // the side paddings and the title need none.
                contentAssetGetBottomPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedTopPadding = recentlyViewedAsset.getTopPadding(getRoot().getContext());
                androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedBottomPadding = recentlyViewedAsset.getBottomPadding(getRoot().getContext());
                androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingRight = recentlyViewedAsset.getPaddingRight();
                androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingLeft = recentlyViewedAsset.getPaddingLeft();
                // getAssetTitle returns an int, which the int overload of setText treats as a
                // string resource id.
                androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetAssetTitle = recentlyViewedAsset.getAssetTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setLayoutHeight(this.headerView, contentAssetGetBottomPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedTopPadding);
            // Right padding becomes the end margin and left padding the start margin, cast to
            // float. For example, a right padding of 16 sets a 16f end margin on both the list and
            // the title.
            BindingAdapters.setMarginEnd(this.recyclerView, (float) androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingRight);
            BindingAdapters.setMarginStart(this.recyclerView, (float) androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingLeft);
            this.titleText.setText(androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetAssetTitle);
            BindingAdapters.setMarginEnd(this.titleText, (float) androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingRight);
            BindingAdapters.setMarginStart(this.titleText, (float) androidxDatabindingViewDataBindingSafeUnboxBgRecentlyViewedAssetContentAssetGetPaddingLeft);
            BindingAdapters.setLayoutHeight(this.footerView, androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetRecentlyViewedBottomPadding);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
}
