/*
 * Holds the views of a 2x2 product card and binds no variables or values. The constructor maps
 * five children by id into slots 1 to 5, clears the root's tag, tags the root and invalidates.
 * executeBindings only clears the flag, so the card's views are written only through the inherited
 * fields, never by this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.poqstudio.app.platform.lanvetro.R;

public class ProductCard2x2Binding extends ProductSwatchItemBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Every child is located by id, so none of them has its tag cleared in the constructor;
        // only the root in slot 0 does.
        viewsWithIds.put(R.id.row_product_2x2_image, 1);
        viewsWithIds.put(R.id.row_product_2x2_wishlist, 2);
        viewsWithIds.put(R.id.row_product_2x2_title, 3);
        viewsWithIds.put(R.id.row_product_2x2_price, 4);
        viewsWithIds.put(R.id.row_product_2x2_plp_double_swatch_preview, 5);
    }
    public final RelativeLayout rootLayout;

    public ProductCard2x2Binding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root in slot 0 and the five ids above in slots 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    public ProductCard2x2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in a different order from the slots: image 1,
        // swatch preview 5, price 4, title 3, wishlist 2.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (SwatchPreview) bindings[5]
            , (PriceView) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (WishlistHeartView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag; it makes hasPendingBindings true until the first executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
        // No id is accepted because the layout has no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
