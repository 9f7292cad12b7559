/*
 * Concrete binding for the menu fragment layout, built from an Object array that
 * ViewDataBinding.mapBindings fills by walking the inflated tree. The static tables tell
 * mapBindings which of the thirteen slots hold id-tagged views and which slot holds the included
 * pricing-link layout. The constructor then casts each slot into the superclass's fields and into
 * its own. It declares no variables, so a rebind only clears its dirty flags and runs the nested
 * headerBar binding; the flags are read and written under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class MenuBinding extends FragmentMenuBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots, matching the count passed to mapBindings. Slot 1 holds an include of
        // global_pricing_policy_link, whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"global_pricing_policy_link"}, new int[]{4}, new int[]{R.layout.global_pricing_policy_link});
        // Maps view ids to slot numbers 2 and 5 through 12, so mapBindings can place views it
        // finds by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.menu_container, 6);
        sViewsWithIds.put(R.id.menu_top_asset, 7);
        sViewsWithIds.put(R.id.menu_story_asset, 8);
        sViewsWithIds.put(R.id.bottom_divider, 9);
        sViewsWithIds.put(R.id.menu_recycler, 10);
        sViewsWithIds.put(R.id.menu_bottom_asset, 11);
        sViewsWithIds.put(R.id.menu_zero_state_view, 12);
    }

    public final RelativeLayout mboundView01;

    public final BottomNavigationBinding contentInclude;

    public final LinearLayout menuBottomContainer;

    public long mDirtyFlags;

    public MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the slots before the three-argument constructor runs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A null slot 2 yields a null toolbar binding rather than an exception. The value 1 is
        // passed as the count of observed local fields.
        super(bindingComponent, root, 1, bindings[2] != null ? ToolbarBinding.bind((View) bindings[2]) : null, (View) bindings[9], (ContentAssetView) bindings[11], (NestedScrollView) bindings[6], (RecyclerView) bindings[10], (RecyclerView) bindings[8], (ContentAssetView) bindings[7], (ZeroStateView) bindings[12], (GlobalPricingPolicyBinding) bindings[4], (TabLayout) bindings[5]);
        // Sets every bit, but only until invalidateAll below overwrites it with 2.
        this.mDirtyFlags = -1L;
        this.mboundView01 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view; the same is done for
        // menuBottomContainer.
        this.mboundView01.setTag(null);
        // Slot 3 is optional as well: if it is empty, contentInclude stays null.
        this.contentInclude = bindings[3] != null ? BottomNavigationBinding.bind((View) bindings[3]) : null;
        this.menuBottomContainer = (LinearLayout) bindings[1];
        this.menuBottomContainer.setTag(null);
        setContainedBinding(this.headerBar);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. Plain assignment, not OR, also drops the field-change
            // bit 0x1.
            mDirtyFlags = 2L;
        }
        this.headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, whichever one it is.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so this always returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.headerBar.setLifecycleOwner(owner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the observed pricing-link binding, is handled; every other id
        // reports no change.
        switch (localFieldId) 
        {
            case 0 :
        return onChangeGlobalPricingLink((GlobalPricingPolicyBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeGlobalPricingLink(GlobalPricingPolicyBinding GlobalPricingLink, int fieldId) {
        // fieldId 0 means every property of the observed object changed, and only that case sets
        // bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the nested binding runs, and no view of this layout is
            // updated here.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.headerBar);
    }
}
