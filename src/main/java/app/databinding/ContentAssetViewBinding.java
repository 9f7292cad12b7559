/*
 * Binds a layout whose only bound view is its root, a ContentAssetView, with no variables and no
 * observed fields. Construction maps the tagged views, passes the root up as contentAsset, and
 * invalidates so that one empty binding pass is scheduled. After that, the dirty flag only tracks
 * whether that pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;

public class ContentAssetViewBinding extends GlobalPricingPolicyBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEW_IDS = null;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0, which is what hasPendingBindings reads.
     */
    public long dirtyFlags = -1;

    /**
     * @param bindingComponent data binding view component
     * @param root view root
     */
    public ContentAssetViewBinding(DataBindingComponent bindingComponent, View root) {
        // One binding slot is enough because the root view is the only mapped view. With no
        // includes and no ID table, mapping relies on the view tags alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
    }

    /**
     * Constructor.
     *
     * @param bindingComponent data binding view component
     * @param root view root
     * @param bindings binding
     */
    public ContentAssetViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            0,
                (ContentAssetView) bindings[0]
        );

        this.contentAsset.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards dirtyFlags because invalidation can come from any thread, while
        // executeBindings reads the flag when the scheduled rebind runs.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object view, int version) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ID is recognised, so every call reports false and leaves the binding
        // unchanged.
        boolean variableSet = false;
        return variableSet;
    }
}
