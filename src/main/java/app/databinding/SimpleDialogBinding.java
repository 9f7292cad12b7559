/*
 * Data-binding implementation for a simple dialog layout with a title, a message, cancel and OK
 * buttons, and a spacer between the buttons. The two-argument constructor maps the inflated view
 * into a six-slot array. The array constructor hands slots 1 to 5 to the DialogSimpleBinding base
 * and keeps slot 0 as the root LinearLayout. No variables are bound: setVariable accepts none and
 * executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.textview.MaterialTextView;
import com.poqstudio.app.platform.lanvetro.R;

public class SimpleDialogBinding extends DialogSimpleBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        // Slot numbers index the array that mapBindings returns, with slot 0 for the root, so the
        // size passed there is 6.
        sViewsWithIds.put(R.id.simple_dialog_title, 1);
        sViewsWithIds.put(R.id.simple_dialog_message, 2);
        sViewsWithIds.put(R.id.simple_dialog_cancel_btn, 3);
        sViewsWithIds.put(R.id.simple_dialog_btn_space, 4);
        sViewsWithIds.put(R.id.simple_dialog_ok_btn, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public SimpleDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work for hasPendingBindings. This binding uses 1 and
            // the order history binding uses 2.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This returns false for every id, so setting a variable through the generic setter never
        // takes effect here.
        boolean variableSet = false;
        return variableSet;
    }

    public SimpleDialogBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The base takes slots in a different order from their numbering: spacer 4, cancel 3,
        // message 2, OK 5, then title 1. The two LanvetroButton and two MaterialTextView casts are
        // the ones a slip would silently swap.
        super(bindingComponent, view, 0, (Space) objArr[4], (LanvetroButton) objArr[3], (MaterialTextView) objArr[2], (LanvetroButton) objArr[5], (MaterialTextView) objArr[1]);
        // The flags start with all bits set, and invalidateAll at the end then resets them to 1
        // and requests a rebind.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on view so that it can be fetched back from the view
        // later.
        setRootTag(view);
        invalidateAll();
    }
}
