/*
 * Data binding for a payment option row. It maps the root and five id-tagged views into six slots
 * and passes them, reordered, to PaymentOptionRowBinding, whose contentLayout is the root. No
 * expressions are bound, so the flags only mark a pending rebind that applies nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public class PaymentMethodBinding extends PaymentOptionRowBinding {

    //---------------- Binding Widgets ----------------

    public long mDirtyFlags = -1L;

    //---------------- Static Binding ----------------

    public static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 are found by id; slot 0 is taken by the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_method_layout, 1);
        sViewsWithIds.put(R.id.payment_option_image, 2);
        sViewsWithIds.put(R.id.payment_option_text, 3);
        sViewsWithIds.put(R.id.expandable_layout, 4);
        sViewsWithIds.put(R.id.paymentMethodContainer, 5);
    }
    //---------------- Constructors ----------------

    public PaymentMethodBinding(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
        // 6 is the root plus the five ids.
        this(
                bc, root,
                ViewDataBinding.mapBindings(bc, root, 6, sIncludes, sViewsWithIds)
        );
    }

    public PaymentMethodBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Argument order differs from slot order: 4, 5, 1, 2, 3, then the root from slot 0.
        super(
                bindingComponent, root, 0,
                (net.cachapa.expandablelayout.ExpandableLayout) bindings[4],
                (android.widget.FrameLayout) bindings[5],
                (android.widget.LinearLayout) bindings[1],
                (androidx.appcompat.widget.AppCompatImageView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (android.widget.LinearLayout) bindings[0]
        );

        // contentLayout is the root from slot 0; its binding tag is cleared once it has been
        // mapped.
        this.contentLayout.setTag(null);

        setRootTag(root);

        // Marks the binding dirty, so a rebind is scheduled even though nothing will be applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }    //---------------- Binding ----------------

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false and nothing is stored.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to apply; this only resets the pending state.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
