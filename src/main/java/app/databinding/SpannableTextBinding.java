/*
 * Binds a LinearLayout holding one label that shows styled text. setText stores the text, ORs
 * value 1 into the dirty flags and requests a rebind, while invalidateAll sets value 2. When
 * either value is pending, executeBindings reads the stored text and shows the label with it, or
 * hides the label when the text is null.
 */
package app.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SpannableTextBinding extends CodPaymentBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1; the constructor's invalidateAll sets 2, and executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout contentLayout;

    public SpannableTextBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two tagged slots and no includes or id map: the layout at 0 and the label at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public SpannableTextBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0,
              (AppCompatTextView) objects[1]);

        this.codLabel.setTag(null);

        this.contentLayout = (LinearLayout) objects[0];
        this.contentLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    static {
        sIncludes = null;

        sViewsWithIds = null;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 passes the mask of 3 in executeBindings, so a full invalidation reapplies
            // visibility and text even when setText was never called.
            mDirtyFlags = 2;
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
        boolean variableSet = true;
        // Id 12 is the only accepted variable, and its value must be a SpannableStringBuilder or
        // null, otherwise the cast throws ClassCastException. Other ids return false.
        if (12 == variableId) {
            setText((SpannableStringBuilder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int visibilityCodLabel = 0;

        synchronized (this) {
            // Copying and clearing under the lock keeps a setText made during the pass pending for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        SpannableStringBuilder text = this.mText;

        boolean textNonNull = false;

        // Mask 3 is value 1 from setText plus value 2 from invalidateAll, so either one reapplies
        // the label.
        long dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings = 3;

        if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {
            // Only null hides the label; an empty but non-null builder still makes it visible.
            // Example: setText(null) gives GONE, while setText of an empty builder gives VISIBLE
            // with no text.
            textNonNull = text != null;

            if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {
                dirtyFlags |= textNonNull ? 8 : 4;
            }

            if (textNonNull) {
                visibilityCodLabel = View.VISIBLE;
            } else {
                visibilityCodLabel = View.GONE;
            }
        }
        if ((dirtyFlags & dirtyFlagsExpected_AndroidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {

            // Visibility is set before the text, and both come from the same snapshot of mText.
            codLabel.setVisibility(visibilityCodLabel);
            TextViewBindingAdapter.setText(codLabel, text);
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
    public void setText(final SpannableStringBuilder text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 1;
        }

        // Property 12 matches the id handled in setVariable.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
