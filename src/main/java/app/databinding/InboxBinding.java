/*
 * Binds the inbox screen. It maps ten view slots, binds the included toolbar and bottom navigation
 * when present, and stores the message model. invalidateAll sets dirty bit 0x2 and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and, when that bit is
 * set, loads the inbox content slot into inboxAsset.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import app.inbox.InboxViewModel;

public class InboxBinding extends AbstractInboxBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0, 1 and 3 are absent from this table; the constructor reads them as the root
        // layout, the content asset and the bottom navigation.
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.messages_scroll_view, 4);
        sViewsWithIds.put(R.id.inbox_swipe_to_delete_message, 5);
        sViewsWithIds.put(R.id.top_divider, 6);
        sViewsWithIds.put(R.id.inbox_divider, 7);
        sViewsWithIds.put(R.id.message_list, 8);
        sViewsWithIds.put(R.id.zero_state, 9);
    }

    public final RelativeLayout rootLayout;

    public final BottomNavigationBinding secondaryLayout;

    public long pdirtyFlags = -1L;

    public InboxBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The message variable is routed to setMessage.
        boolean variableSet = true;
        // 8 is the id this binding maps to the message variable; any other id leaves variableSet
        // false.
        if (8 == variableId) {
            setMessage((InboxViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(InboxViewModel Message) {
        // Only stores the model: no dirty bit is set and no rebind is requested, so
        // executeBindings does nothing in response.
        this.mMessage = Message;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a bit set by invalidateAll after this point
            // is kept for the next pass.
            dirtyFlags = pdirtyFlags;
            pdirtyFlags = 0;
        }
        // Example: after construction invalidateAll leaves 2, so 2 & 0x2 is non-zero and the slot
        // loads once; a later pass with flags 0 skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            ContentAssetView.loadSlotFor(this.inboxAsset, "app-inbox-global");
        }
    }

    public InboxBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , bindings[2] != null ? ToolbarBinding.bind((View) bindings[2]) : null
                , (ContentAssetView) bindings[1]
                , (View) bindings[7]
                , (AppCompatTextView) bindings[5]
                , (RecyclerView) bindings[8]
                , (NestedScrollView) bindings[4]
                , (View) bindings[6]
                , (ZeroStateView) bindings[9]
        );
        this.inboxAsset.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Bound only when slot 3 holds a view; otherwise the field is null.
        this.secondaryLayout = bindings[3] != null ? BottomNavigationBinding.bind((View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

}
