/*
 * Wraps an inflated dialog layout that holds two buttons, an icon image, a label text and a root
 * container, and copies the title and icon values into the icon image and the label text. Pending
 * work is kept as bits in dirtyFlags, which is read and cleared under the object's lock.
 * invalidateAll marks a full rebind and asks for a rebind pass, and executeBindings then applies
 * only the parts whose bits are set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public class DialogLoginPromptBinding extends ButtonBarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views with ids, mapped to their index in the bindings array
    static {
        // The array has 5 slots, indices 0 to 4; these two id lookups fill slots 3 and 4, which
        // the constructor reads as the two buttons.
        sViewsWithIds.put(R.id.dialog_login_prompt_close_button, 3);
        sViewsWithIds.put(R.id.dialog_login_prompt_login_button, 4);
    }

    public long dirtyFlags;

    public DialogLoginPromptBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public DialogLoginPromptBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (LanvetroButton) bindings[3], (AppCompatImageView) bindings[1],
                (LanvetroButton) bindings[4], (AppCompatTextView) bindings[2], (LinearLayout) bindings[0]);
        // Starts with all bits set; invalidateAll below narrows this to the full-rebind bit.
        this.dirtyFlags = -1L;

        iconImage.setTag((Object) null);
        labelText.setTag((Object) null);
        container.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 means full rebind and falls inside both masks in executeBindings: 4 & 6 = 4
            // and 4 & 5 = 4, so the icon and the text are both set.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Because the flags are cleared inside the lock, a change flagged while the views are
            // being updated stays set for the next pass.
            this.dirtyFlags = 0;
        }
        // Both values are read once, so a single pass uses one snapshot of title and icon.
        String titlePointer = title;
        Drawable iconPointer = icon;
        // 6L: icon changed or full rebind; 5L: title changed or full rebind
        if ((dirtyFlags & 6L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(iconImage, iconPointer);
        }
        // A flag of 1 alone updates only the text, and 2 alone updates only the icon.
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText, titlePointer);
        }
    }
}
