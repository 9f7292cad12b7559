/*
 * Binds a product card layout whose views are all found through mapBindings. It has no bound
 * variables and nothing to push on a rebind. The static map gives seven view ids the slots 1 to 7,
 * slot 0 holds the root ConstraintLayout, and the constructor hands all eight views to the parent
 * card binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class ProductSummaryBinding extends ProductCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.product_set_image, 1);
        sViewsWithIds.put(R.id.stock_overlay_text_view, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.price, 4);
        sViewsWithIds.put(R.id.price_adjustment, 5);
        sViewsWithIds.put(R.id.details, 6);
        sViewsWithIds.put(R.id.view_basket_button, 7);
    }

    public ProductSummaryBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull
            View root) {
        // Eight slots cover the root at 0 and the seven ids at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ProductSummaryBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The parent takes the views in its own order, so the slots are passed out of sequence,
        // for example slot 6 for details right after the root. Each cast must match the view held
        // in that slot.
        super(
                bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (androidx.appcompat.widget.AppCompatTextView) bindings[6],
                (com.lanvetro.app.views.PriceView) bindings[4],
                (androidx.appcompat.widget.AppCompatTextView) bindings[5],
                (androidx.appcompat.widget.AppCompatImageView) bindings[1],
                (androidx.appcompat.widget.AppCompatTextView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (com.lanvetro.app.views.LanvetroButton) bindings[7]);
        // this.root is the inherited field, not the constructor argument; the argument is the one
        // passed to setRootTag.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is rejected.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // This only clears the flag, because no view depends on data and so nothing needs writing.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
