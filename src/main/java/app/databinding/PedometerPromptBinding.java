/*
 * Binds the pedometer permission prompt: seven view slots are mapped, six are passed to the parent
 * and the root is kept here. invalidateAll sets dirty bit 0x1 and requests a rebind.
 * executeBindings takes and clears the flags under the lock and, when bit 0x1 is set, loads the
 * prompt content into contentAsset with a CENTER_CROP scale type. No variables are accepted, so
 * after construction only invalidateAll sets that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public class PedometerPromptBinding extends AbstractPedometerPromptBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 and 1 are not listed; the constructor reads them as the root layout and the
        // content asset.
        sViewsWithIds.put(R.id.pedometer_content, 2);
        sViewsWithIds.put(R.id.activity_permissions_title, 3);
        sViewsWithIds.put(R.id.activity_permissions_message, 4);
        sViewsWithIds.put(R.id.nope, 5);
        sViewsWithIds.put(R.id.ok, 6);
    }

    public final RelativeLayout rootLayout;

    public long pdirtyFlags = -1L;

    public PedometerPromptBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pdirtyFlags;
            // Reading and zeroing together under the lock keeps a concurrent invalidateAll from
            // being lost.
            pdirtyFlags = 0;
        }
        // Example: invalidateAll leaves 1, and 1 & 0x1 is 1, so the asset loads; the next pass
        // sees 0 and skips it.
        if ((dirtyFlags & 0x1L) != 0) {
            ContentAssetView.loadContentFor(this.contentAsset, "APP-PEDOMETER-PROMPT-ACTIVITY-ACCESS");
            ContentAssetView.setScaleTypeFor(this.contentAsset, ImageView.ScaleType.CENTER_CROP);
        }
    }

    public PedometerPromptBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent's order, not slot order: message 4, title 3, no 5, ok 6,
        // content layout 2, content asset 1.
        super(component, root, 0
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (LanvetroButton) bindings[5]
                , (LanvetroButton) bindings[6]
                , (LinearLayout) bindings[2]
                , (ContentAssetView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentAsset.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
