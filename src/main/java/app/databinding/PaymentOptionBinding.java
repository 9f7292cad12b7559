/*
 * Binds a payment provider row: a LinearLayout container with a provider icon, text and info icon
 * found by id. Nothing is pushed to the views: executeBindings only clears the dirty value, and
 * setBnplProvider just stores the provider.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.BNPLProvider;
import com.poqstudio.app.platform.lanvetro.R;

public class PaymentOptionBinding extends ItemAssetPaymentProviderRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1; the constructor's invalidateAll sets 4, and only executeBindings returns it to
     * 0.
     */
    public long mDirtyFlags = -1L;

    public PaymentOptionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four slots: the tagged container at 0, and the icon, text and info icon at 1 to 3 from
        // the id map below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PaymentOptionBinding(final DataBindingComponent bindingComponent, final View root, final Object[] objects) {
        super(bindingComponent, root, 0,
              (LinearLayout) objects[0],
              (AppCompatImageView) objects[3],
              (AppCompatImageView) objects[1],
              (AppCompatTextView) objects[2]);

        // Only the container carries a binding tag to clear; the other three views are found by
        // id.
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_option_icon, 1);
        sViewsWithIds.put(R.id.payment_text, 2);
        sViewsWithIds.put(R.id.info_i_icon, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no binding expressions, value 4 only makes hasPendingBindings true until the
            // next executeBindings.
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
        // setBnplProvider notifies no property id, so it has no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the value under the lock is the whole pass; no view is changed.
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
    public void setBnplProvider(final BNPLProvider bnplProvider) {
        // Only stores the provider; no dirty value, property notification or rebind follows.
        this.bnplProvider = bnplProvider;
    }
}
