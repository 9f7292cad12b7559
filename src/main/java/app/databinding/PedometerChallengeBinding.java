/*
 * Binds the pedometer challenge card layout, which carries no binding variables. The constructor
 * maps eighteen slots from the view tree, passes seventeen child views to the superclass in its
 * parameter order and keeps the root as mRoot. The dirty flag is the only state: invalidateAll
 * marks it, hasPendingBindings reports it, and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public class PedometerChallengeBinding extends PedometerBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots run from 1 to 17, one per child id, leaving slot 0 for the root. The size 18 passed to
     * mapBindings must cover the highest slot.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.challenge_image, 1);
        VIEW_ID_MAP.put(R.id.padlock, 2);
        VIEW_ID_MAP.put(R.id.challenge_title, 3);
        VIEW_ID_MAP.put(R.id.challenge_description, 4);
        VIEW_ID_MAP.put(R.id.status_details, 5);
        VIEW_ID_MAP.put(R.id.active_container, 6);
        VIEW_ID_MAP.put(R.id.steps_progress, 7);
        VIEW_ID_MAP.put(R.id.remaining_steps, 8);
        VIEW_ID_MAP.put(R.id.steps_left, 9);
        VIEW_ID_MAP.put(R.id.completed_container, 10);
        VIEW_ID_MAP.put(R.id.promo_copy_view, 11);
        VIEW_ID_MAP.put(R.id.background_box, 12);
        VIEW_ID_MAP.put(R.id.pedometer_promo_code, 13);
        VIEW_ID_MAP.put(R.id.copy_icon, 14);
        VIEW_ID_MAP.put(R.id.promo_notice, 15);
        VIEW_ID_MAP.put(R.id.challenge_callout, 16);
        VIEW_ID_MAP.put(R.id.asset_view, 17);
    }

    public final ConstraintLayout mRoot;
    /**
     * Begins as -1 and is replaced by 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1;

    public PedometerChallengeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, INCLUDES, VIEW_ID_MAP));
    }

    public PedometerChallengeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order follows the superclass's parameters, not the map. For example, slot 6
        // (active_container) comes first and slot 7 (steps_progress, the ProgressBar) comes last.
        // Each cast must match the view type in the layout or a ClassCastException is thrown here.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[6], (ContentAssetView) bindings[17], (AppCompatImageView) bindings[12], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[3], (ConstraintLayout) bindings[10], (AppCompatImageView) bindings[14], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[13], (ConstraintLayout) bindings[11], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[8], (ConstraintLayout) bindings[5], (AppCompatTextView) bindings[9], (ProgressBar) bindings[7]);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Slot 0 is the root view itself; its tag is cleared before setRootTag tags it with this
        // binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works here, since executeBindings sets no view; 2 simply makes
            // hasPendingBindings report true until the next pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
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
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
