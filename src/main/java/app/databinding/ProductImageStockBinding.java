/*
 * Binds a basket product layout made of a FrameLayout root, a product image and a stock count
 * text. The item and product setters only store their values, and executeBindings only clears the
 * dirty flags, so neither value reaches the views here. The flags serve only hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;
import app.product.ProductItem2;
import com.poqstudio.app.platform.lanvetro.R;

public class ProductImageStockBinding extends ItemProductBasketBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.product_image, 1);
		// These ids fill slots 1 and 2 of the three-slot array, and slot 0 is the root
		// FrameLayout, matching the casts in the constructor.
		sViewsWithIds.put(R.id.stock_count, 2);
	}

	public long mDirtyFlags = -1L;

	public ProductImageStockBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
	}
	public ProductImageStockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[0]
			, (AppCompatImageView) bindings[1]
			, (AppCompatTextView) bindings[2]
		);
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Sets bit 0x4, so hasPendingBindings reports true until executeBindings clears
				// it.
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// setItem and setProduct notify no property id, so they have no case here.
		boolean variableSet = false;
		return variableSet;
	}

	@Override
	public void setItem(ContentAssetListener Item) {
		this.mItem = Item;
	}

	@Override
	public void setProduct(ProductItem2 Product) {
		// Stores the product with no dirty bit and no rebind request.
		this.mProduct = Product;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
