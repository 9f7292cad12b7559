/*
 * Binds a store locale row, putting the flag drawable into the image view and the locale name into
 * the title text. setFlag and setLocaleName store the value, set their own dirty bit and request a
 * rebind. executeBindings takes and clears the bits, then updates only the view whose bit, or the
 * invalidate-all bit, is set. The root layout lives in the superclass as rootLayout rather than in
 * a field of its own.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data-binding implementation of StoreLocalePopupBinding. The flag bits are 0x1 for flag, 0x2 for
 * localeName and 0x4 for invalidate-all.
 */
public class RowStoreLocalePopupBinding extends StoreLocalePopupBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2; the root takes slot 0, which gives mapBindings its count of 3.
        sViewsWithIds.put(R.id.flag_image, 1);
        sViewsWithIds.put(R.id.title_text, 2);
    }

    public RowStoreLocalePopupBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public RowStoreLocalePopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed to the superclass as root (0), title text (2), flag image (1), in its parameter
        // order rather than slot order.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 is enough, because both masks in executeBindings include it, so the
            // next pass redraws both views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // setFlag and setLocaleName notify no property id, so they have no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void setFlag(@Nullable Drawable flag) {
        // A null flag is stored as well, and the next bind hands null to the image view.
        this.mFlag = flag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLocaleName(@Nullable String localeName) {
        this.mLocaleName = localeName;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable flag = mFlag;
        String localeName = mLocaleName;

        // 0x5 is flag plus invalidate-all, and 0x6 is localeName plus invalidate-all. Example:
        // setLocaleName alone leaves 0x2; 0x2 & 0x5 = 0, so the image is skipped, while 0x2 & 0x6
        // is not 0, so the title is set.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.flagImage, flag);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The text adapter leaves the view alone when the new text matches what it already
            // shows, so setting the same name again changes nothing.
            TextViewBindingAdapter.setText(this.titleText, localeName);
        }
    }

    /**
     * All bits start set, so a bind counts as pending until the constructor's invalidateAll
     * narrows the flags to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
