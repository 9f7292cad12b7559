/*
 * Data-binding implementation for a content asset video item that applies a ContentAssetVideo
 * model's padding, spacer heights and background colour to the player area. setContentAssetVideo
 * stores the model, sets a dirty bit and requests a rebind. executeBindings takes a snapshot of
 * the dirty flags and clears them under the lock, reads the values from the model using the root's
 * Context, and pushes them through binding adapters. Dirty bit 0x1 means the model changed and 0x2
 * means a full invalidation; either one triggers the same full pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;

public class ContentAssetVideoBinding extends ItemAssetVideoBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 4 to 12 of the 13-slot bindings array; slot 0 is the root, and slots 1
     * to 3 hold the views with bound expressions, which are found through their layout tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.navigation_click, 4);
        sViewsWithIds.put(R.id.thumbnail, 5);
        sViewsWithIds.put(R.id.buffering_overlay, 6);
        sViewsWithIds.put(R.id.controller, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.mute_button, 9);
        sViewsWithIds.put(R.id.full_screen_button, 10);
        sViewsWithIds.put(R.id.load_button, 11);
        sViewsWithIds.put(R.id.image_slider, 12);
    }

    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;
    public ContentAssetVideoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ContentAssetVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (com.google.android.exoplayer2.ui.PlayerControlView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (android.view.View) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Clears the mapping tags on the four bound views, then setRootTag links this binding to
        // the root.
        this.background.setTag(null);
        this.rootLayout =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playerView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Starting with a full invalidation makes the first pass run even before any model is set,
        // so the zero defaults get applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 18 is the contentAssetVideo variable; any other id returns false, telling
        // the caller the value was not applied.
        if (18 == variableId) {
            setContentAssetVideo((ContentAssetVideo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContentAssetVideo(ContentAssetVideo ContentAssetVideo) {
        this.mContentAssetVideo = ContentAssetVideo;
        synchronized(this) {
            // The bit is set under the same monitor that executeBindings uses to read and clear
            // mDirtyFlags, so a bit set during a pass is never lost.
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
            // Copying and zeroing the flags in one synchronized block means any change that
            // arrives during the pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentAssetVideo contentAssetVideoValue = mContentAssetVideo;
        // These are the values applied when the model is null: zero heights and padding, and a
        // null colour.
        float contentAssetVideoPaddingTopContextValueFloat = 0f;
        java.lang.Integer contentAssetVideoBackgroundColorContextValue1 = null;
        int contentAssetVideoPaddingRightValue = 0;
        int contentAssetVideoPaddingLeftValue = 0;
        float contentAssetVideoPaddingBottomContextValueFloat = 0f;

        // 0x3 covers both the model bit and the invalidation bit, so either a new model or
        // invalidateAll causes every value to be read again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (contentAssetVideoValue != null) {
                    // read contentAssetVideo.paddingTopContext
                    contentAssetVideoPaddingTopContextValueFloat = contentAssetVideoValue.getTopPadding(getRoot().getContext());
                    // read contentAssetVideo.backgroundColorContext
                    contentAssetVideoBackgroundColorContextValue1 = contentAssetVideoValue.getBackgroundColor(getRoot().getContext());
                    // read contentAssetVideo.paddingRight
                    contentAssetVideoPaddingRightValue = contentAssetVideoValue.getPaddingRight();
                    // read contentAssetVideo.paddingLeft
                    contentAssetVideoPaddingLeftValue = contentAssetVideoValue.getPaddingLeft();
                    // read contentAssetVideo.paddingBottomContext
                    contentAssetVideoPaddingBottomContextValueFloat = contentAssetVideoValue.getBottomPadding(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The bottom spacer takes its height from the model's bottom padding, and the divider
            // takes its height from the top padding; both are floats computed with the root's
            // Context.
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.background, contentAssetVideoPaddingBottomContextValueFloat);
            // With no model the colour is null; safeUnbox turns it into 0, which
            // convertColorToDrawable wraps as a ColorDrawable with zero alpha, meaning a
            // transparent background.
            ViewBindingAdapter.setBackground(this.playerView, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(contentAssetVideoBackgroundColorContextValue1)));
            ViewBindingAdapter.setPaddingLeft(this.playerView, contentAssetVideoPaddingLeftValue);
            ViewBindingAdapter.setPaddingRight(this.playerView, contentAssetVideoPaddingRightValue);
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.divider, contentAssetVideoPaddingTopContextValueFloat);
        }
    }
}
