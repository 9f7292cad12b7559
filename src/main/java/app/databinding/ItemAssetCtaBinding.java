/*
 * Binds item_asset_cta views through the data-binding mapper and keeps the spacer heights in step
 * with the cta variable. setCta or invalidateAll raises a dirty bit under the object's lock and
 * asks for a rebind. executeBindings later takes and clears those bits and, if either is set, sets
 * the divider and bottom spacer heights from the cta's top and bottom paddings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetCta;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data-binding implementation of ContentAssetCtaBinding. It sizes the two spacers from the cta's
 * paddings; CtaViewHolder fills the text and the button. The flag bits are 0x1 for cta and 0x2
 * for invalidate-all.
 */
public class ItemAssetCtaBinding extends ContentAssetCtaBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers in the mapped views array. Slot 0 is the root, which is why mapBindings is
        // asked for five slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.cta_text, 2);
        sViewsWithIds.put(R.id.cta_button, 3);
        sViewsWithIds.put(R.id.bottom_spacer, 4);
    }

    @NonNull
    public final LinearLayout mboundView0;

    public ItemAssetCtaBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemAssetCtaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed to the base class in its parameter order (divider, button, text,
        // spacer), not in slot order.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (MaterialButton) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's layout tag is cleared just above, then setRootTag attaches this binding to
        // the root view.
        setRootTag(root);
        // Marks everything dirty so the first pass sizes both spacers even if setCta is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        // This is the same variable id that setCta reports; any other id is not handled and
        // returns false.
        if (18 == variableId) {
            setCta((ContentAssetCta) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCta(@Nullable ContentAssetCta Cta) {
        this.cta = Cta;
        synchronized(this) {
            // ORed in, so a pending invalidate-all bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setCta arriving during this pass sets a
        // fresh bit and asks for another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float ctaGetTopPadding = 0f;
        float ctaGetBottomPadding = 0f;
        ContentAssetCta cta = this.cta;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no cta both spacers collapse to 0.
            if (cta != null) {
                ctaGetTopPadding = cta.getTopPadding(getRoot().getContext());
                ctaGetBottomPadding = cta.getBottomPadding(getRoot().getContext());
            }
            BindingAdapters.setLayoutHeight(this.divider, ctaGetTopPadding);
            BindingAdapters.setLayoutHeight(this.bottomSpacer, ctaGetBottomPadding);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
