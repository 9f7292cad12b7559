/*
 * Data binding for the profile orders layout. It maps the root and six id-tagged views into a
 * seven-slot array and hands them, reordered, to the ProfileOrdersBinding constructor. The layout
 * binds no expressions, so a rebind only clears mDirtyFlags, and the view model is only stored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public class OrderHistoryBinding extends ProfileOrdersBinding {

    //---------------- Binding Widgets ----------------

    public long mDirtyFlags = -1L;

    //---------------- Static Binding ----------------

    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.order_list, 2);
        sViewsWithIds.put(R.id.no_orders_layout, 3);
        sViewsWithIds.put(R.id.animation_view, 4);
        sViewsWithIds.put(R.id.go_shopping_button, 5);
        sViewsWithIds.put(R.id.zero_state, 6);
    }    //---------------- Constructors ----------------

    public OrderHistoryBinding(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
        // 7 is the root slot plus the six ids above.
        this(
                bc, root,
                ViewDataBinding.mapBindings(bc, root, 7, sIncludes, sViewsWithIds)
        );
    }

    public OrderHistoryBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot 1 is an included layout. It is wrapped with ToolbarBinding.bind only when
        // found, and the included binding is null otherwise.
        super(
                bindingComponent, root, 0,
                (com.airbnb.lottie.LottieAnimationView) bindings[4],
                bindings[1] != null ? ToolbarBinding.bind((android.view.View) bindings[1]) : null,
                (LanvetroButton) bindings[5],
                (android.widget.LinearLayout) bindings[3],
                (androidx.recyclerview.widget.RecyclerView) bindings[2],
                (android.widget.RelativeLayout) bindings[0],
                (ZeroStateView) bindings[6]
        );

        // headerLayout is the root, passed as bindings[0]; its binding tag is cleared once it has
        // been mapped.
        this.headerLayout.setTag(null);

        // Lets the binding be looked up from its root view later.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit this class uses; it keeps hasPendingBindings true until the
            // first executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }    //---------------- Binding ----------------

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // setViewModel notifies no property id, so it has no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    //---------------- Bindings Setters ----------------

    @Override
    public void setViewModel(OrderHistoryViewModel viewModel) {
        // Sets no dirty bit and requests no rebind; the value is only kept in mViewModel.
        this.mViewModel = viewModel;
    }
}
