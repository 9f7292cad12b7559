/*
 * Concrete data binding for the store-credit layout. Its constructor maps the inflated tree into
 * fifteen slots, hands them to the base class, clears the binding tags and calls invalidateAll, so
 * the first pass refreshes everything. A setter only records its value and requests a rebind. The
 * view work happens later in executeBindings, which takes the pending bits under the lock. The
 * secondary text also flows back from the input through textAttrChanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import java.math.BigDecimal;

import app.payment.PriceConverter;

/**
 * Binds the store-credit layout to four values: primary text, secondary text, availability and a
 * price converter. Each setter marks one bit of dirtyFlags, and executeBindings() redraws only the views that
 * depend on the bits set.
 */
public class StoreCreditBinding extends StoreCreditBindingBase {

    /**
     * Null because the layout has no included layouts to map.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps views that have ids but no expressions to slot indices 8 to 14. Views with expressions
     * fill slots 0 to 7 through their binding tags, and both sets land in one fifteen-slot array.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.store_credit_title, 8);
        sViewsWithIds.put(R.id.balance_label, 9);
        sViewsWithIds.put(R.id.store_credit_divider, 10);
        sViewsWithIds.put(R.id.store_credit_amount, 11);
        sViewsWithIds.put(R.id.icon, 12);
        sViewsWithIds.put(R.id.applied_column, 13);
        sViewsWithIds.put(R.id.remove_store_credit_button, 14);
    }

    public final LinearLayout buttonContainer;

    public final ConstraintLayout root;

    public final AppCompatTextView storeCreditValue;

    /**
     * This is the two-way path for the secondary text. When the input's text changes, it is pushed
     * back through setSecondaryText, which sets bit 0x2, so the next executeBindings() writes it to the input
     * again.
     */
    public androidx.databinding.InverseBindingListener textAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(secondaryTextInput);
            String oldValue = mSecondaryText;
            StoreCreditBinding handler = StoreCreditBinding.this;
            if (null != handler) {
                handler.setSecondaryText(textValue);
            }
        }
    };

    /**
     * All bits are set until the constructor's invalidateAll() narrows them to the full-refresh bit 0x10, so
     * hasPendingBindings() reports pending work from the start.
     */
    public long dirtyFlags = -1L;

    /**
     * The slot count of 15 must cover every index used below, the highest being 14.
     */
    public StoreCreditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public StoreCreditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[13],
                (AppCompatTextView) bindings[9],
                (LanvetroButton) bindings[4],
                (AppCompatImageView) bindings[12],
                (AppCompatImageButton) bindings[14],
                (AppCompatTextView) bindings[11],
                (AppCompatEditText) bindings[3],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2],
                (View) bindings[10],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[8]);
        // The eight views with expressions, in slots 0 to 7, drop the binding tags that were used
        // to find them.
        applyButton.setTag(null);
        this.root = ((ConstraintLayout) bindings[0]);
        this.root.setTag(null);
        buttonContainer = ((LinearLayout) bindings[6]);
        buttonContainer.setTag(null);
        storeCreditValue = ((AppCompatTextView) bindings[7]);
        storeCreditValue.setTag(null);
        secondaryTextInput.setTag(null);
        totalText.setTag(null);
        titleText.setTag(null);
        valueLabel.setTag(null);
        // Lets the binding be found later from its root view, for example through
        // DataBindingUtil.getBinding.
        setRootTag(root);
        // Runs last, after every field is set, because the rebind it requests reads those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask tested in executeBindings, so one pass refreshes all
            // views and attaches the text watcher.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Returns false because no observable fields are tracked (the local field count is 0), so
        // nothing is handled here.
        return false;
    }

    @Override
    public void setPrimaryText(String primaryText) {
        mPrimaryText = primaryText;
        // The bit is ORed in under the same lock that executeBindings uses, so a flag set during a
        // pass is kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(String secondaryText) {
        mSecondaryText = secondaryText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setAvailable(Boolean available) {
        mAvailable = available;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setStoreCredit(PriceConverter storeCredit) {
        mStoreCredit = storeCredit;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setPrimaryText((String) variable);
        } else if (2 == variableId) {
            setSecondaryText((String) variable);
        } else if (29 == variableId) {
            setAvailable((Boolean) variable);
        } else if (30 == variableId) {
            setStoreCredit((PriceConverter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // The local copy receives the snapshot below. Bits 0x20 to 0x400 are added to it only
        // during this pass and are not written back to the field.
        long dirtyFlags = 0;
        String bindingPrimaryText;
        String bindingSecondaryText;
        Boolean bindingAvailable;
        boolean androidxDatabindingViewDataBindingSafeUnboxBindingAvailable = false;
        boolean primaryTextEmptyPrimaryText = false;
        PriceConverter bindingStoreCredit;
        BigDecimal bindingTotal = null;
        String bindingTitle = null;
        String stringFormatBindingTitleBindingTotal = null;
        boolean primaryTextEmptyBindingPrimaryText = false;
        int adapterBoolToVisibilityPrimaryTextEmptyViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxBindingAvailedViewVISIBLEViewGON = 0;
        // The snapshot and the reset happen together under the lock, so setters that run while the
        // views are being updated schedule a fresh pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bindingPrimaryText = this.mPrimaryText;
        bindingSecondaryText = this.mSecondaryText;
        bindingAvailable = this.mAvailable;
        bindingStoreCredit = this.mStoreCredit;
        // 0x11 means the primary text changed or a full refresh is due. The boolean computed here
        // records whether the text is null and selects 0x400 for null or 0x200 otherwise.
        if ((dirtyFlags & 0x11) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxBindingAvailable = bindingPrimaryText == null;
            if ((dirtyFlags & 0x11) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxBindingAvailable) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        // safeUnbox turns a null Boolean into false, so a null availability disables the button.
        if ((dirtyFlags & 0x14) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxBindingAvailedViewVISIBLEViewGON = androidx.databinding.ViewDataBinding.safeUnbox(bindingAvailable) ? 1 : 0;
        }
        // Example: a converter with title "Credit" and total 12.50 gives "Credit 12.50". A null
        // converter leaves the title and the formatted text null, which clears both views.
        if ((dirtyFlags & 0x18) != 0) {
            if (bindingStoreCredit != null) {
                bindingTitle = bindingStoreCredit.getTitle();
                bindingTotal = bindingStoreCredit.getTotal();
            } else {
                bindingTitle = null;
            }
            stringFormatBindingTitleBindingTotal = bindingStoreCredit != null ? String.format("%s %s", bindingTitle, bindingTotal) : null;
        }
        // This is reached only for non-null text, so the length check is the test for an empty
        // string.
        if ((dirtyFlags & 0x200L) != 0) {
            primaryTextEmptyBindingPrimaryText = (bindingPrimaryText != null ? bindingPrimaryText.length() : 0) == 0;
        }
        if ((dirtyFlags & 0x11) != 0) {
            // Null text counts as empty; then 0x40 marks empty text and 0x20 non-empty text.
            if (androidxDatabindingViewDataBindingSafeUnboxBindingAvailable) {
                primaryTextEmptyBindingPrimaryText = true;
            }
            if ((dirtyFlags & 0x11) != 0) {
                if (primaryTextEmptyBindingPrimaryText) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // The "0.00" comparison runs only for non-null, non-empty text (bit 0x20), and its result
        // reuses the first boolean.
        androidxDatabindingViewDataBindingSafeUnboxBindingAvailable = (dirtyFlags & 0x20L) != 0 ? "0.00".equals(bindingPrimaryText) : false;
        if ((dirtyFlags & 0x11) != 0) {
            // Hidden when the primary text is null, empty or zero
            primaryTextEmptyPrimaryText = primaryTextEmptyBindingPrimaryText || androidxDatabindingViewDataBindingSafeUnboxBindingAvailable;
            if ((dirtyFlags & 0x11) != 0) {
                if (primaryTextEmptyPrimaryText) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // 8 and 0 are View.GONE and View.VISIBLE. "0.00" or "" hides the views, while "5.00"
            // shows them.
            adapterBoolToVisibilityPrimaryTextEmptyViewVISIBLEViewGONE = primaryTextEmptyPrimaryText ? 8 : 0;
        }
        if ((dirtyFlags & 0x14) != 0) {
            this.applyButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxBindingAvailedViewVISIBLEViewGON != 0);
        }
        if ((dirtyFlags & 0x11) != 0) {
            // The button container and the value label share one visibility, while the value text
            // shows the primary text as given.
            this.buttonContainer.setVisibility(adapterBoolToVisibilityPrimaryTextEmptyViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.storeCreditValue, bindingPrimaryText);
            this.valueLabel.setVisibility(adapterBoolToVisibilityPrimaryTextEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs when the secondary text changed (bit 0x2) or on a full refresh.
            TextViewBindingAdapter.setText(this.secondaryTextInput, bindingSecondaryText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The inverse listener is attached only on a full refresh, so it is installed once
            // rather than on every text change.
            TextViewBindingAdapter.setTextWatcher(this.secondaryTextInput, null, null, null, this.textAttrChanged);
        }
        if ((dirtyFlags & 0x18) != 0) {
            // The total line and the title follow the converter and are updated together on bit
            // 0x8 or on a full refresh.
            TextViewBindingAdapter.setText(this.totalText, stringFormatBindingTitleBindingTotal);
            TextViewBindingAdapter.setText(this.titleText, bindingTitle);
        }
    }
}
