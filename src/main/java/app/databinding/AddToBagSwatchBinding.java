/*
 * Binds the swatch row layout without any binding variables. The constructor collects six view
 * slots, hands five child views to the superclass and keeps the root. invalidateAll and
 * hasPendingBindings share mDirtyFlags under the object's lock, so a rebind stays pending from
 * construction until executeBindings runs, and that method only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class AddToBagSwatchBinding extends WishlistButtonsBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is left for the root,
     * which is why mapBindings is asked for six slots.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.swatch_size, 1);
        VIEW_ID_MAP.put(R.id.edit, 2);
        VIEW_ID_MAP.put(R.id.edit_image, 3);
        VIEW_ID_MAP.put(R.id.add_to_bag, 4);
        VIEW_ID_MAP.put(R.id.add_to_bag_image, 5);
    }

    public final ConstraintLayout mRoot;
    /**
     * Starts at -1, but the constructor's call to invalidateAll replaces it with 1, the only bit
     * this binding uses.
     */
    public long mDirtyFlags = -1;

    public AddToBagSwatchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
    }

    public AddToBagSwatchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so the indexes here run 4, 5,
        // 2, 3, 1 rather than following the map; each cast must match the view's type in the
        // layout or construction fails with ClassCastException.
        super(bindingComponent, root, 0, (FrameLayout) bindings[4], (AppCompatImageView) bindings[5], (FrameLayout) bindings[2], (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[1]);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has read it; setRootTag then tags the root with
        // this binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
