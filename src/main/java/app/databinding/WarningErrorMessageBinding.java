/*
 * Binds a warning view made of a LinearLayout container and one message text, mapping two slots:
 * slot 0, the root, and slot 1, found by id. It takes no variables, and executeBindings only
 * clears the pending flag that invalidateAll sets to 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class WarningErrorMessageBinding extends WarningViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.warning_error_message, 1);
    }

    public long pdirtyFlags = -1L;

    public WarningErrorMessageBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is never tested; any non-zero value only keeps hasPendingBindings true until
            // the next executeBindings.
            pdirtyFlags = 1;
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

    public WarningErrorMessageBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The root from slot 0 becomes the parent's container field, so it is the view whose tag
        // is cleared below.
        super(component, root, 0
                , (LinearLayout) bindings[0]
                , (AppCompatTextView) bindings[1]
        );
        this.warningContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
