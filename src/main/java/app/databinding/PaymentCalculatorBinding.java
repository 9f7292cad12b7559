/*
 * Binds a payment calculator layout whose only mapped views are a RelativeLayout root and a
 * RecyclerView. The item and content asset setters only store their values, and executeBindings
 * only clears the dirty flags, so neither value updates any view here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import com.poqstudio.app.platform.lanvetro.R;

public class PaymentCalculatorBinding extends ItemAssetPaymentCalculatorBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// The RecyclerView takes slot 1 of the two-slot array that mapBindings fills; slot 0 is
		// the root.
		sViewsWithIds.put(R.id.recycler_view, 1);
	}

	public long mDirtyFlags = -1L;

	public PaymentCalculatorBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
	}
	public PaymentCalculatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (RecyclerView) bindings[1]
			, (RelativeLayout) bindings[0]
		);
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Sets bit 0x4. The only use of the flags in this class is the nonzero test in
				// hasPendingBindings.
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
		// setItem and setContentAsset notify no property id, so they have no case here.
		boolean variableSet = false;
		return variableSet;
	}

	@Override
	public void setItem(ContentAssetListener Item) {
		// Stores the value without setting a dirty bit or requesting a rebind.
		this.mItem = Item;
	}

	@Override
	public void setContentAsset(ContentAssetPaymentCalculator ContentAsset) {
		this.mContentAsset = ContentAsset;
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
