/*
 * Data binding for an outage screen with a title and two text lines. It maps the root and three
 * id-tagged text views, passes the texts to ThreeTextBinding and keeps the root as a
 * RelativeLayout. No variables or expressions are bound, so a rebind only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public class OutageBinding extends ThreeTextBinding {

    //---------------- Binding Widgets ----------------

    public final RelativeLayout root;
    public long mDirtyFlags = -1L;

    //---------------- Static Binding ----------------

    public static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 are found by id; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.outage_title, 1);
        sViewsWithIds.put(R.id.outage_text_1, 2);
        sViewsWithIds.put(R.id.outage_text_2, 3);
    }
    //---------------- Constructors ----------------

    public OutageBinding(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
        // 4 is the root plus the three text views.
        this(
                bc, root,
                ViewDataBinding.mapBindings(bc, root, 4, sIncludes, sViewsWithIds)
        );
    }

    public OutageBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Arguments go in slot order 2, 3, 1, that is outage_text_1, outage_text_2, then
        // outage_title.
        super(
                bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatTextView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );

        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);

        // Here root is the constructor parameter, not the field assigned above, since the
        // parameter shadows the field.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Single bit; it only makes hasPendingBindings report work until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // No variables exist, so every id is rejected.
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
