/*
 * Binds a PDPProduct to the product set row. The constructor takes the fifteen view slots found in
 * the inflated tree and hands them to the parent class. The only bound value is the product title,
 * which is written into the view held in discountText. setProduct and invalidateAll set bits in
 * mDirtyFlags and request a rebind, and executeBindings takes those bits, reads the title and sets
 * the text. No observable fields are tracked, so changes inside the same product object show only
 * after setProduct or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

public class ProductSetBinding extends RowProductSetBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 14 are found by id. For example, R.id.product_set_price lands in slot 5 and is
     * cast to PriceView. Slots 0 and 1 have no id entry.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.topDivider, 2);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_image, 3);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_wishlist, 4);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_price, 5);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.call_out_message, 6);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_swatches, 7);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_stock, 8);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_add_to_bag_button, 9);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_open_detail_layout, 10);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_details_button, 11);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_detail_icon, 12);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.product_set_details_content_asset, 13);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.view, 14);
    }
    @NonNull
    public final ConstraintLayout root;

    public ProductSetBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, 0 through 14, cover every index the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ProductSetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[6]
            , (LanvetroButton) bindings[9]
            , (AppCompatImageView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (ContentAssetView) bindings[13]
            , (AppCompatImageView) bindings[3]
            , (FrameLayout) bindings[10]
            , (PriceView) bindings[5]
            , (AppCompatTextView) bindings[8]
            , (SwatchPreview) bindings[7]
            , (AppCompatTextView) bindings[1]
            , (WishlistHeartView) bindings[4]
            , (View) bindings[2]
            , (View) bindings[14]
            );
        // Only the two slots without an id entry, the root at 0 and the text view at 1, get their
        // tags cleared.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.discountText.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the text is set even before any product is given, in
        // that case to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit and 0x1 the product bit; executeBindings reacts to
            // either through the mask 0x3.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (24 == variableId) {
            // Any other object type for id 24 fails the cast; other ids return false without side
            // effects.
            setProduct((PDPProduct) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProduct(@Nullable PDPProduct Product) {
        this.product = Product;
        synchronized(this) {
            // The bit is set under the lock shared with executeBindings, so it can't be lost
            // between that method's read and clear of the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together lets a setProduct call made mid-pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productTitle = null;
        PDPProduct product = this.product;

        if ((dirtyFlags & 0x3L) != 0) {

            // With no product the title stays null, and TextViewBindingAdapter.setText receives null.
            if (product != null) {
                productTitle = product.getProductTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on the first pass and after every setProduct call, even when the same product
            // is set again.
            TextViewBindingAdapter.setText(this.discountText, productTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
}
