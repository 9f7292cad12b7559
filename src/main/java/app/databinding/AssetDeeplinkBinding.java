/*
 * Data-binding implementation for an asset deeplink item layout; it maps a root LinearLayout and a
 * deeplink text view into the superclass fields. It tracks pending work in a dirty-flag word but
 * binds no expressions: executeBindings only clears the flags, and the deeplink model is stored
 * without triggering a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetDeeplink;
import com.poqstudio.app.platform.lanvetro.R;

public class AssetDeeplinkBinding extends ItemAssetDeeplinkBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts deeplink_text in slot 1 of the bindings array; slot 0 is the root, which gives the size
     * of 2 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.deeplink_text, 1);
    }

    public long mDirtyFlags = -1L;
    public AssetDeeplinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public AssetDeeplinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (AppCompatTextView) bindings[1]
            );
        // Clears the tag the mapping step read from the container, then setRootTag records this
        // binding on the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; any non-zero value makes hasPendingBindings
                // report true until executeBindings resets it.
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
        // setContentAssetDeeplink notifies no property id, so it has no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void setContentAssetDeeplink(ContentAssetDeeplink ContentAssetDeeplink) {
        // Only stores the model: no dirty bit is set and no rebind is requested, so
        // executeBindings has nothing from it to apply.
        this.mContentAssetDeeplink = ContentAssetDeeplink;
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
