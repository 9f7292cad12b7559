/*
 * Maps an inflated address lookup layout into its sixteen views, passes fifteen of them to the
 * superclass constructor and keeps the root RelativeLayout here. This binding takes no variables
 * and watches no fields, so its dirty flags only record that a full rebind is pending.
 * executeBindings just clears them and writes nothing to the views, and hasPendingBindings returns
 * true until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class FindAddressBinding2 extends FindAddressBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views with ids, mapped to their index in the bindings array
    static {
        // Each id maps to its slot in the 16-entry bindings array. Index 0 is not listed, and the
        // constructor reads it as the root layout, so these indices must match the casts passed to
        // super.
        sViewsWithIds.put(R.id.find_address_toolbar, 1);
        sViewsWithIds.put(R.id.fa_lookup_container, 2);
        sViewsWithIds.put(R.id.fa_post_code_image_view, 3);
        sViewsWithIds.put(R.id.fa_lookup_input_layout, 4);
        sViewsWithIds.put(R.id.fa_lookup_edit_text, 5);
        sViewsWithIds.put(R.id.fa_clear_search_button, 6);
        sViewsWithIds.put(R.id.fa_map, 7);
        sViewsWithIds.put(R.id.fa_location_error, 8);
        sViewsWithIds.put(R.id.fa_locate_me_button, 9);
        sViewsWithIds.put(R.id.fa_list_recycler_view, 10);
        sViewsWithIds.put(R.id.fa_loading_view, 11);
        sViewsWithIds.put(R.id.fa_selected_info_container, 12);
        sViewsWithIds.put(R.id.fa_information_locations_text_view, 13);
        sViewsWithIds.put(R.id.fa_selected_button_container, 14);
        sViewsWithIds.put(R.id.fa_selected_location_button, 15);
    }

    public final RelativeLayout rootLayout;
    public long dirtyFlags;

    public FindAddressBinding2(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 16, sIncludes, sViewsWithIds));
    }

    public FindAddressBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (AppCompatImageButton) bindings[6], (AppCompatTextView) bindings[13], (RecyclerView) bindings[10], (RelativeLayout) bindings[11], (AppCompatImageView) bindings[9], (LinearLayout) bindings[8], (RelativeLayout) bindings[2], (LanvetroValidationEditText) bindings[5], (TextInputLayout) bindings[4], (FragmentContainerView) bindings[7], (AppCompatImageView) bindings[3], (FrameLayout) bindings[14], (LinearLayout) bindings[12], (LanvetroButton) bindings[15], (Toolbar) bindings[1]);
        // All bits are set until invalidateAll below narrows the state to the full-rebind bit.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Once mapping is done the root's tag is cleared, and setRootTag then ties the root view
        // to this binding.
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag this binding ever sets, and it stays set until
            // executeBindings runs.
            this.dirtyFlags = 2L;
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
        // This is always false because the binding has no variables, so every id is rejected and
        // the caller learns nothing was set.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only resets the flags, and after it
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }
}
