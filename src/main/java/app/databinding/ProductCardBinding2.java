/*
 * Binds a double-carousel product card: a FrameLayout container holding a product layout with an
 * image, wishlist heart, notify-me view, price and set-price text. The two setters only store the
 * view model and the product data, and executeBindings only clears the dirty value, so nothing in
 * this binding pushes data into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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

public class ProductCardBinding2 extends ItemProductDoubleCarouselBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1; invalidateAll sets 4, and executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ProductCardBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Seven slots: the tagged container at 0 and the six id-mapped views at 1 to 6, as listed
        // in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ProductCardBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] objects) {
        // The superclass argument order differs from slot order: notify-me at slot 4 comes before
        // the image at slot 2, so each cast must follow its index, not its position in the call.
        super(bindingComponent, root, 0,
              (FrameLayout) objects[0],
              (NotifyMeView) objects[4],
              (AppCompatImageView) objects[2],
              (ConstraintLayout) objects[1],
              (PriceView) objects[5],
              (AppCompatTextView) objects[6],
              (WishlistHeartView) objects[3]);

        // The container is the only tagged view, so it is the only tag cleared.
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_layout, 1);
        sViewsWithIds.put(R.id.product_image, 2);
        sViewsWithIds.put(R.id.wishlist_heart, 3);
        sViewsWithIds.put(R.id.notify_me_icon, 4);
        sViewsWithIds.put(R.id.product_price, 5);
        sViewsWithIds.put(R.id.product_set_price, 6);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 only keeps hasPendingBindings true until the next pass; there are no
            // expressions for it to trigger.
            mDirtyFlags = 4;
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
        // setProductViewModel and setProductData notify no property id, so they have no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the value is the whole pass; no view is touched.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setProductViewModel(final ContentAssetListener productViewModel) {
        // Stores only: no dirty value or rebind follows, unlike setters that OR a value in and
        // call requestRebind.
        this.productViewModel = productViewModel;
    }

    @Override
    public void setProductData(final ProductItem2 productData) {
        // Same as the view model setter: the product is stored and nothing is redrawn by this
        // call.
        this.productData = productData;
    }
}
