/*
 * Binds an expandable section row from six view slots: a header with a title and an indicator, an
 * expanding area and a list. Slot 0 is the row's root LinearLayout, and slots 1 to 5 come from the
 * id table. The binding has no variables, so executeBindings only clears the dirty flag that
 * invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class ExpandableSectionBinding extends AssetAccordionRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.expansion_header, 1);
        sViewsWithIds.put(R.id.section_title, 2);
        sViewsWithIds.put(R.id.headerIndicator, 3);
        sViewsWithIds.put(R.id.expansionLayout, 4);
        sViewsWithIds.put(R.id.asset_list, 5);
    }

    /**
     * Filled from slot 0, the row's root layout.
     */
    public final LinearLayout root;

    public long pdirtyFlags = -1L;

    public ExpandableSectionBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x4; executeBindings tests no bits, so only the value's being non-zero
            // matters.
            pdirtyFlags = 4;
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

    public ExpandableSectionBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: list 5, header 1,
        // expansion layout 4, indicator 3, title 2.
        super(component, root, 0
                , (RecyclerView) bindings[5]
                , (ExpansionHeader) bindings[1]
                , (ExpansionLayout) bindings[4]
                , (ImageView) bindings[3]
                , (AppCompatTextView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Here root is the constructor's View parameter, which shadows the field; this.root above
        // is the LinearLayout from slot 0.
        setRootTag(root);
        invalidateAll();
    }

}
