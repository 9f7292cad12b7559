/*
 * Holds the views of a product tile and stores a view model and a product without binding them to
 * any view. The two setters only assign their fields, with no dirty bit and no rebind.
 * executeBindings only clears the flags, so after the first pass hasPendingBindings stays false
 * whatever is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;
import app.product.ProductItem2;
import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.poqstudio.app.platform.lanvetro.R;

public class ProductTileBinding extends ItemElreTraBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.product_image, 1);
        viewsWithIds.put(R.id.wishlist_heart, 2);
        viewsWithIds.put(R.id.notify_me_icon, 3);
        viewsWithIds.put(R.id.product_price, 4);
        viewsWithIds.put(R.id.stock_count, 5);
        // Six children are found by id and placed in slots 1 to 6; the root layout in slot 0 is
        // passed to the base class as container.
        viewsWithIds.put(R.id.discount_percentage, 6);
    }

    public ProductTileBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot count: the root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    public ProductTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: discount 6, container 0, notify-me 3, image
        // 1, price 4, stock count 5, wishlist 2.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (NotifyMeView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (PriceView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (WishlistHeartView) bindings[2]
            );
        // container is the root view from slot 0, so this clears the root's plain tag.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit ever set, and it serves only to make hasPendingBindings true
                // until the first pass.
                dirtyFlags = 0x4L;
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
        // setViewModel and setProduct notify no property id, so they have no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    @Override
    public void setViewModel(ContentAssetListener ViewModel) {
        // Stored for reads through the field. No property change is notified, so anything
        // observing this binding is not told of the new value.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setProduct(ProductItem2 Product) {
        // As with setViewModel, the product is stored but this class updates no view from it.
        this.mProduct = Product;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
