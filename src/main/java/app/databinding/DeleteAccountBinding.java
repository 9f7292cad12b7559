/*
 * Binds a layout through the data binding runtime. mapBindings collects the views into an array
 * indexed by sViewsWithIds, and the constructor casts each slot into the superclass fields. The
 * class declares no variables and no observed fields, so setVariable and onFieldChange always
 * report false. dirtyFlags is the only mutable state: invalidateAll sets it to 0x2 and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class DeleteAccountBinding extends FragmentDeleteAccountBinding  {

    /**
     * Null, so mapBindings receives no included-layout table.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // these slots run from 1 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.info_detail, 3);
        sViewsWithIds.put(R.id.password_icon, 4);
        sViewsWithIds.put(R.id.confirm_password_input, 5);
        sViewsWithIds.put(R.id.confirm_password_edit_text, 6);
        sViewsWithIds.put(R.id.cta_button, 7);
        sViewsWithIds.put(R.id.delete_account_detail, 8);
        sViewsWithIds.put(R.id.privacy_button, 9);
        sViewsWithIds.put(R.id.zero_state, 10);
    }
    public final ConstraintLayout mboundView0;

    public DeleteAccountBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: slot 0 for the root plus the ten id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DeleteAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here is the local field count, since no fields are observed. Slot 1 is the
        // toolbar's root, wrapped in a ToolbarBinding, or null when mapBindings found no view for
        // it.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? ToolbarBinding.bind((View) bindings[1]) : null
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (LanvetroButton) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (LanvetroButton) bindings[9]
            , (NestedScrollView) bindings[2]
            , (ZeroStateView) bindings[10]
            );
        // Slot 0 is the root itself; its tag is cleared once mapping is done.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as a tag on the root view.
        setRootTag(root);
        // Runs after the field initialiser, so dirtyFlags moves from all bits set to 0x2 before
        // requestRebind() is called.
        invalidateAll();
    }

    /**
     * Overwrites every flag with 0x2 under the instance lock, then calls requestRebind() outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while dirtyFlags has any bit set. After construction that holds until executeBindings() runs.
     */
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
        // No variable ids are handled, so false is returned for any id.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        // No fields are observed, so false is returned for any change.
        return false;
    }

    /**
     * Clears every flag, so hasPendingBindings() returns false until invalidateAll() runs again.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
