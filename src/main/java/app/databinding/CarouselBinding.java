/*
 * Binds a carousel content asset to its row layout. The views found in the inflated tree are
 * handed to the parent binding class, and whenever the asset changes the header and footer spacer
 * views are resized from the asset's top and bottom padding. Setting the asset or invalidating
 * marks bits in mDirtyFlags and requests a rebind; executeBindings later takes and clears those
 * bits and applies the heights. The view model is only stored by this class, so changing it causes
 * no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;
import app.content.ContentAssetListener;

public class CarouselBinding extends ItemAssetCategoryCarouselBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. For example, R.id.title goes to slot 3, which
     * the constructor casts to AppCompatTextView. Slots 0, 1 and 2 have no entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.relative_layout, 4);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.carousel_view, 5);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.pager_indicator, 6);
    }
    @NonNull
    public final LinearLayout root;

    public CarouselBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6, cover the highest slot used by the id map and by the casts
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public CarouselBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable fields are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (ViewPager2) bindings[5]
            , (ImageDotsIndicatorView) bindings[6]
            , (RelativeLayout) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (View) bindings[1]
            );
        // Only the views mapped without an id entry, slots 0 to 2, get their tags cleared.
        this.headerView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass, so the spacers are sized
        // even if no asset is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-refresh bit. executeBindings tests the mask 0x5, so either this bit
            // or the asset bit 0x1 triggers the update.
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
            // An object of another type fails this cast with ClassCastException; unknown ids
            // return false and change nothing.
            setCarouselAsset((ContentAssetCategoryCarousel) variable);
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
    public void setCarouselAsset(@Nullable ContentAssetCategoryCarousel ContentAsset) {
        // Stores the asset, ORs in the asset bit 0x1 under the same lock executeBindings uses,
        // notifies observers of property 18, then asks for a rebind.
        this.carouselAsset = ContentAsset;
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
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float contentAssetGetTopPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselTopPadding = 0f;
        float androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselBottomPadding = 0f;
        ContentAsset carouselAsset = this.carouselAsset;

        if ((dirtyFlags & 0x5L) != 0) {

            // With a null asset, both heights passed on below stay 0f.
            if (carouselAsset != null) {
                contentAssetGetTopPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselTopPadding = carouselAsset.getTopPadding(getRoot().getContext());
                androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselBottomPadding = carouselAsset.getBottomPadding(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Header height comes from the asset's top padding and footer height from its bottom
            // padding, each resolved against the root view's context.
            BindingAdapters.setLayoutHeight(this.headerView, contentAssetGetTopPaddingAndroidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselTopPadding);
            BindingAdapters.setLayoutHeight(this.footerView, androidxDatabindingViewDataBindingSafeUnboxProductcomLanvetroAppContentAssetModelsContentAssetCarouselBottomPadding);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
}
