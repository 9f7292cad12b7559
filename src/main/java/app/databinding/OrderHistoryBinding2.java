/*
 * Data-binding implementation for an order history screen that holds an included app bar and a
 * Compose view. The two-argument constructor maps the inflated hierarchy into a three-slot array,
 * and the array constructor unpacks it for the ProfileOrdersComposeBinding base. There is nothing
 * to bind: executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel;
import com.poqstudio.app.platform.lanvetro.R;

public class OrderHistoryBinding2 extends ProfileOrdersComposeBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Slot numbers index the array that mapBindings returns, and slot 0 holds the root
        // RelativeLayout, so the array size is 3.
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.compose_view, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public OrderHistoryBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(OrderHistoryViewModel orderHistoryViewModel) {
        // This stores the view model without changing mDirtyFlags or calling requestRebind, so
        // setting it schedules no rebind.
        this.mViewModel = orderHistoryViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No views are updated here. Clearing the flags is what makes hasPendingBindings
            // return false afterwards.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // setViewModel notifies no property id, so it has no case here.
        boolean variableSet = false;
        return variableSet;
    }

    public OrderHistoryBinding2(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // app_bar is an included layout, so its view is wrapped by ToolbarBinding.bind, and an
        // empty slot gives a null toolbar binding. The Compose view and root are cast directly.
        super(bindingComponent, view, 0, objArr[1] != null ? ToolbarBinding.bind((View) objArr[1]) : null, (ComposeView) objArr[2], (RelativeLayout) objArr[0]);
        this.mDirtyFlags = -1;
        this.root.setTag(null);
        setRootTag(view);
        // This sets mDirtyFlags to 2 and requests a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }
}
