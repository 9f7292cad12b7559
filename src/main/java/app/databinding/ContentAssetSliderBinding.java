/*
 * Binds a content slider row: a title, an action button, and spacer views sized from the slider's
 * top and bottom padding. setSlider (bit 0x1) drives every visible change. The invalidate bit 0x4
 * also attaches the single click listener built in the constructor. setProductAsset (bit 0x2) only
 * stores the listener target: no branch of executeBindings tests that bit. onClick reads both
 * fields when the button is clicked and forwards the slider's category to productAsset.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetSlider;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;
import app.content.ContentAssetListener;

public class ContentAssetSliderBinding extends ItemAssetSliderBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space, 5);
        sViewsWithIds.put(R.id.image_slider, 6);
    }
    /**
     * Built once in the constructor from this binding and the argument 1, and never replaced.
     * executeBindings therefore attaches it only on the invalidate pass.
     */
    @Nullable
    public final View.OnClickListener actionButtonListener;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ContentAssetSliderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ContentAssetSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (RecyclerView) bindings[6]
            , (LanvetroButton) bindings[3]
            , (Space) bindings[5]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[1]
            );
        this.bottomView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.topView.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll requests the first rebind, which is the pass that attaches
        // it to actionButton.
        actionButtonListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 appears in both masks, 0x5 and 0x4, so a full rebind refreshes the
                // slider-driven views and attaches the click listener.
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
        if (4 == variableId) {
            setProductAsset((ContentAssetListener) variable);
        } else if (18 == variableId) {
            setSlider((ContentAssetSlider) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProductAsset(@Nullable ContentAssetListener ProductAsset) {
        // Bit 0x2 is in no mask of executeBindings, so this rebind changes no view; the stored
        // value is read only when the button is clicked.
        this.mProductAsset = ProductAsset;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setSlider(@Nullable ContentAssetSlider Slider) {
        this.mSlider = Slider;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int actionButtonVisibility = 0;
        boolean sliderScarcityUnboxed = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float sliderGetTopPadding = 0f;
        String sliderTitle = null;
        Boolean sliderScarcity = null;
        float sliderGetBottomPadding = 0f;
        ContentAssetSlider slider = this.mSlider;

        // 0x5 is the slider bit 0x1 combined with the invalidate bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
                    if (slider != null) {
                        // read slider.topPadding
                        sliderGetTopPadding = slider.getTopPadding(getRoot().getContext());
                        // read slider.title
                        sliderTitle = slider.getTitle();
                        // read slider.scarcity
                        sliderScarcity = slider.getScarcity();
                        // read slider.bottomPadding
                        sliderGetBottomPadding = slider.getBottomPadding(getRoot().getContext());
                    }


                    // read ViewDataBinding.safeUnbox(slider.scarcity)
                    sliderScarcityUnboxed = ViewDataBinding.safeUnbox(sliderScarcity);
                if((dirtyFlags & 0x5L) != 0) {
                    if(sliderScarcityUnboxed) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read ViewDataBinding.safeUnbox(slider.scarcity) ? View.GONE : View.VISIBLE
                actionButtonVisibility = ((sliderScarcityUnboxed) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
                BindingAdapters.setLayoutHeight(this.bottomView, sliderGetBottomPadding);
                this.actionButton.setVisibility(actionButtonVisibility);
                TextViewBindingAdapter.setText(this.titleText, sliderTitle);
                BindingAdapters.setLayoutHeight(this.topView, sliderGetTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Runs only on invalidation; setSlider or setProductAsset alone never re-attach
                // the listener.
                this.actionButton.setOnClickListener(actionButtonListener);
        }
    }

    @Override
    public final void onClick(int callbackArg0, View callbackArg1) {
        // productAsset != null
        boolean productAssetNotNull = false;
        // productAsset
        ContentAssetListener productAsset = this.mProductAsset;
        // slider
        ContentAssetSlider slider = this.mSlider;
        // slider != null
        boolean sliderNotNull = false;



        // Both fields are read at click time, so the latest setter values apply without waiting
        // for a rebind. Nothing is called unless both are non-null.
        productAssetNotNull = (productAsset) != (null);
        sliderNotNull = (slider) != (null);
        if (sliderNotNull) {
            if (productAssetNotNull) {

                // Passes the slider's getCgid() value and its title to the listener.
                productAsset.onCategoryClicked(slider.getCgid(), slider.getTitle());
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll call sets it to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): slider
        flag 1 (0x2L): productAsset
        flag 2 (0x4L): null
        flag 3 (0x8L): ViewDataBinding.safeUnbox(slider.scarcity) ? View.GONE : View.VISIBLE
        flag 4 (0x10L): ViewDataBinding.safeUnbox(slider.scarcity) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
