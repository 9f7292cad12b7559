/*
 * Maps the swatch image, size text and quantity text into the superclass fields, but sets nothing
 * on them, so whoever holds the binding fills those views. The constructor and invalidateAll still
 * mark a bind as pending; hasPendingBindings reports it until the scheduled executeBindings clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data-binding implementation of DetailsViewBinding. The layout has no variables, so a rebind
 * only clears the dirty flags.
 */
public class ViewDetailsBinding extends DetailsViewBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swatch_image, 1);
        // Slots 1 to 3; the root is slot 0, which gives mapBindings its count of 4.
        sViewsWithIds.put(R.id.size_text, 2);
        sViewsWithIds.put(R.id.quantity_text, 3);
    }

    public final LinearLayout mboundView0;

    public ViewDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ViewDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed as quantity (3), size (2), swatch (1), in the superclass's parameter order.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because with no variables the only reason to rebind is a
            // full invalidation.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since the layout declares none.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
}
