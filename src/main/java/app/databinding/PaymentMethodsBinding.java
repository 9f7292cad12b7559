/*
 * Binds the payment methods layout without any binding variables. The constructor pulls ten slots
 * from the view tree, passes nine to the superclass, one of them an included layout, and keeps the
 * root frame. Afterwards only the dirty flag changes: invalidateAll sets it and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class PaymentMethodsBinding extends TabbedListBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 0 and 1 are absent from this map; they are located through binding tags instead.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.google_pay_button, 2);
        VIEW_ID_MAP.put(R.id.payment_container, 3);
        VIEW_ID_MAP.put(R.id.payment_tab_layout, 4);
        VIEW_ID_MAP.put(R.id.payment_method_container, 5);
        VIEW_ID_MAP.put(R.id.payment_top_divider, 6);
        VIEW_ID_MAP.put(R.id.payment_options_recycler, 7);
        VIEW_ID_MAP.put(R.id.payment_button, 8);
        VIEW_ID_MAP.put(R.id.payment_progress, 9);
    }

    public final FrameLayout root;
    public long mDirtyFlags = -1;

    public PaymentMethodsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }

    public PaymentMethodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // google_pay_button is an included layout, so its slot is wrapped by
        // RelativeLayoutBinding2.bind when present and passed as null otherwise. The other slots
        // are cast in the superclass's parameter order.
        super(bindingComponent, root, 0, bindings[2] != null ? RelativeLayoutBinding2.bind((View) bindings[2]) : null, (LanvetroButton) bindings[8], (ContentAssetView) bindings[3], (FrameLayout) bindings[5], (LinearLayout) bindings[1], (RecyclerView) bindings[7], (RelativeLayout) bindings[9], (TabLayout) bindings[4], (View) bindings[6]);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        // tabContainer is a superclass field filled from the slots above, so its tag can only be
        // cleared here, after super has returned.
        this.tabContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; hasPendingBindings stays true until executeBindings clears
            // it.
            this.mDirtyFlags = 1;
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
