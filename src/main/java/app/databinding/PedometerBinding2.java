/*
 * Wires the pedometer screen's nineteen view slots into the tabbed-list binding superclass. These
 * include a toolbar bound from the app bar view and an included warning layout with its own nested
 * binding. The layout has no variables of its own, so executeBindings only clears its flags and
 * runs the warning binding's pending work. Invalidation, pending-binding checks and the lifecycle
 * owner are all passed on to the nested binding, and a change it reports marks this binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class PedometerBinding2 extends FragmentTabbedListBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Nineteen slots, the same count passed to mapBindings below.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(19);
    public long mDirtyFlags = -1;
    public final RelativeLayout root;

    static {
        // The view in slot 1 includes view_warning, and that include's binding is placed in slot 3
        // of the bindings array.
        sIncludes.setIncludes(1, new String[]{"view_warning"}, new int[]{3},
                new int[]{R.layout.view_warning});
        sViewsWithIds = new SparseIntArray();
        // Slot 0 (root), slot 1 (container) and slot 3 (the warning include) are absent from this
        // id table.
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.pedometer_scroll_view, 4);
        sViewsWithIds.put(R.id.progress_center_info, 5);
        sViewsWithIds.put(R.id.pedometer_icon, 6);
        sViewsWithIds.put(R.id.step_count, 7);
        sViewsWithIds.put(R.id.step_goal, 8);
        sViewsWithIds.put(R.id.step_share, 9);
        sViewsWithIds.put(R.id.step_progress_bar, 10);
        sViewsWithIds.put(R.id.challenge_time_left, 11);
        sViewsWithIds.put(R.id.challenges_tab_layout, 12);
        sViewsWithIds.put(R.id.switcher, 13);
        sViewsWithIds.put(R.id.challenges_recycler, 14);
        sViewsWithIds.put(R.id.text_empty, 15);
        sViewsWithIds.put(R.id.pedometer_asset, 16);
        sViewsWithIds.put(R.id.leave_challenge_button, 17);
        sViewsWithIds.put(R.id.zero_state, 18);
    }

    public PedometerBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public PedometerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The app bar in slot 2 is bound as a toolbar only when present, otherwise null is passed.
        // Local field count 1 reserves field 0 for the warning binding taken from slot 3.
        super(bindingComponent, root, 1, bindings[2] != null ? ToolbarBinding.bind((View) bindings[2]) : null, (AppCompatTextView) bindings[11], (RecyclerView) bindings[14], (TabLayout) bindings[12], (LanvetroButton) bindings[17], (ContentAssetView) bindings[16], (ConstraintLayout) bindings[1], (AppCompatImageView) bindings[6], (NestedScrollView) bindings[4], (LinearLayout) bindings[5], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[8], (CircularProgressIndicator) bindings[10], (AppCompatTextView) bindings[9], (ViewSwitcher) bindings[13], (AppCompatTextView) bindings[15], (WarningViewBinding) bindings[3], (ZeroStateView) bindings[18]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag((Object) null);
        this.container.setTag((Object) null);
        // Makes the warning binding a child of this one; its reports then arrive in onFieldChange
        // as local field 0.
        setContainedBinding(this.warningBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 marks a full invalidation; a warning change sets bit 0 instead.
            this.mDirtyFlags = 4;
        }
        // The nested binding is invalidated too, so both refresh on the next pass.
        this.warningBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: pending work in the warning binding counts even when this
        // binding's own flags are zero.
        if (this.warningBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The warning binding's pending work runs as part of this binding's pass.
        executeBindingsOn(this.warningBinding);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The warning binding gets the same owner, so any lifecycle-aware values inside it follow
        // this screen's lifecycle.
        this.warningBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the warning binding, is observed; any other id returns false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeWarningBinding((WarningViewBinding) object, fieldId);
    }

    public final boolean onChangeWarningBinding(WarningViewBinding warningBinding, int fieldId) {
        // fieldId 0 means the warning binding as a whole changed: bit 0 is set and true is
        // returned so a rebind is scheduled. Other property ids are not tracked.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
