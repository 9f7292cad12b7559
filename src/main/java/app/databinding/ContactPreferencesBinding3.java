/*
 * Binds a contact preferences layout with a toolbar, a content asset and a Compose host, mapping
 * views into four slots and passing them to the parent constructor. It accepts no variables and
 * has no expressions to evaluate, so a rebind only clears the pending flag set at construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public class ContactPreferencesBinding3 extends ProfileContactPrefsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is not listed here; the constructor reads it as the RelativeLayout.
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.contact_preferences_content_asset, 2);
        sViewsWithIds.put(R.id.compose_view, 3);
    }

    public long pdirtyFlags = -1L;

    public ContactPreferencesBinding3(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings clears it;
            // the field starts at -1, with all bits set, for the same reason.
            pdirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pdirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so setting any variable through this binding has no effect.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pdirtyFlags = 0;
        }
    }

    public ContactPreferencesBinding3(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , bindings[1] != null ? ToolbarBinding.bind((View) bindings[1]) : null
                , (ComposeView) bindings[3]
                , (ContentAssetView) bindings[2]
                , (RelativeLayout) bindings[0]
        );
        this.prefsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
