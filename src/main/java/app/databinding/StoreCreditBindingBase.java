/*
 * Holds the store credit layout's views and four bindable values: primary text, secondary text,
 * availability and the credit amount. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding, then stores each view. Moving a value onto the views is
 * left to a concrete subclass through the four abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;

import app.payment.PriceConverter;

/**
 * Abstract base for view_store_credit. StoreCreditBinding implements the four setters and binds
 * them onto the views.
 */
public abstract class StoreCreditBindingBase extends ViewDataBinding {
    public final LinearLayout appliedColumn;
    public final AppCompatTextView balanceLabel;
    public final LanvetroButton applyButton;
    public final AppCompatImageView icon;
    public final AppCompatImageButton removeStoreCreditButton;
    public final AppCompatTextView storeCreditAmount;
    public final AppCompatEditText secondaryTextInput;
    public final AppCompatTextView titleText;
    public final AppCompatTextView totalText;
    public final View storeCreditDivider;
    public final AppCompatTextView valueLabel;
    public final AppCompatTextView storeCreditTitle;

    /**
     * These fields are public and writable. Assigning one directly skips its setter, and nothing
     * here then requests a rebind.
     */
    @Bindable
    public String mPrimaryText;
    @Bindable
    public String mSecondaryText;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    @Bindable
    public Boolean mAvailable;
    @Bindable
    public PriceConverter mStoreCredit;

    /**
     * _localFieldCount is passed straight to ViewDataBinding; it is the number of observed fields
     * the concrete binding tracks.
     */
    protected StoreCreditBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout appliedColumn, AppCompatTextView balanceLabel, LanvetroButton applyButton,
            AppCompatImageView icon, AppCompatImageButton removeStoreCreditButton,
            AppCompatTextView storeCreditAmount, AppCompatEditText secondaryTextInput,
            AppCompatTextView titleText, AppCompatTextView totalText, View storeCreditDivider,
            AppCompatTextView valueLabel, AppCompatTextView storeCreditTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appliedColumn = appliedColumn;
        this.balanceLabel = balanceLabel;
        this.applyButton = applyButton;
        this.icon = icon;
        this.removeStoreCreditButton = removeStoreCreditButton;
        this.storeCreditAmount = storeCreditAmount;
        this.secondaryTextInput = secondaryTextInput;
        this.titleText = titleText;
        this.totalText = totalText;
        this.storeCreditDivider = storeCreditDivider;
        this.valueLabel = valueLabel;
        this.storeCreditTitle = storeCreditTitle;
    }

    /**
     * Abstract: how each value reaches the views, and whether it triggers a rebind, is up to the
     * concrete binding.
     */
    public abstract void setPrimaryText(String primaryText);

    public abstract void setSecondaryText(String secondaryText);

    public abstract void setAvailable(Boolean available);

    public abstract void setStoreCredit(PriceConverter storeCredit);
}
