/*
 * Binds a notification row with an image, a title, an unread indicator, a body and a timestamp. It
 * maps six slots and hands five of them to the parent constructor, keeping slot 0, the
 * ConstraintLayout root, in rootLayout. No variables are accepted and executeBindings has nothing
 * to evaluate, so binding passes only clear the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class NotificationItemBinding extends MessageItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 are found by id; slot 0 is the root and is not listed.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.unread_indicator, 3);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.body, 4);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.timestamp, 5);
    }

    public final ConstraintLayout rootLayout;

    public long pdirtyFlags = -1L;

    public NotificationItemBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2; only its being non-zero matters, since executeBindings tests no bits.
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
        // Always false, because no variable id is handled.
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

    public NotificationItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: title 2, image 1,
        // timestamp 5, body 4, unread indicator 3.
        super(component, root, 0
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[4]
                , (View) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag receives the constructor's root parameter, not the rootLayout field.
        setRootTag(root);
        // Runs last, after every field is set, so the first rebind sees a complete binding.
        invalidateAll();
    }

}
