/*
 * Wires the checkout payment screen's 45 view slots into superclass fields and forwards four
 * values into a single PaymentHostView. The static id table tells mapBindings which slot each
 * id-bearing view fills. The constructor casts those slots in superclass order and then forces a
 * full first bind. After that, each setter stores its value, sets one dirty bit and requests a
 * rebind. executeBindings takes and clears the bits under the object lock and makes only the
 * host-view calls those bits select.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import payment.PaymentMethodListener;
import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView;
import com.lanvetro.app.checkout.payment.views.storecredit.StoreCreditView;
import com.lanvetro.app.checkout.views.OverviewFooter;
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds four variables (onClickListener, basket, paymentMethodListener, pdpProduct) onto paymentHostView. Each
 * setter sets one dirty bit, and executeBindings pushes only the values whose bit, or the
 * invalidate-all bit, is set.
 */
public class CheckoutPaymentBinding extends FragmentCheckoutPaymentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the 45-entry bindings array that mapBindings fills, and
     * the constructor later casts that index. Slots 0 and 1 have no entry here, so those two views
     * are not looked up by id.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.store_credit_layout, 2);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.store_credit_view, 3);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_layout, 4);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_voucher_title, 5);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_voucher_hint, 6);
        // The view found for icon fills slot 7 and is cast to AppCompatImageView below.
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.icon, 7);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_input_layout, 8);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_edit_text, 9);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_pin_input_layout, 10);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_pin_edit_text, 11);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.error_pin_cta_layout, 12);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_error, 13);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.find_pin_cta, 14);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.apply_promo_button, 15);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.check_gift_card_balance_button, 16);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_balance_title_text, 17);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_balance_text, 18);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.balance_divider, 19);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.promo_message, 20);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.gift_card_recycler, 21);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_address_overview_layout, 22);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_address_title, 23);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.change_billing_address_button, 24);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_address_label, 25);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_phone_number, 26);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_address_prefix, 27);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.billing_address_number, 28);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.add_billing_address_button, 29);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.change_delivery_address_button, 30);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.delivery_address_label, 31);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.phone_number_prefix, 32);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.phone_number_label, 33);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.change_delivery_option_button, 34);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.delivery_option_price, 35);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.free_with_premier, 36);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.delivery_option_title, 37);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.delivery_option_description, 38);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.bag_overview, 39);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.overview_footer_view, 40);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.overview_footer, 41);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.payment_view, 42);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.terms_privacy_layout, 43);
        sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.pp, 44);
    }

    public CheckoutPaymentBinding(DataBindingComponent bindingComponent, View root) {
        // 45 is the bindings array length, one more than the highest slot, 44, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments are positional and must follow the superclass constructor's parameter order. Many
     * share a type (AppCompatTextView, LanvetroButton, CardView), so a reorder compiles but wires
     * the wrong views.
     */
    public CheckoutPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange never has a
        // tracked field to react to.
        super(bindingComponent, root, 0
            , (LanvetroButton) bindings[29]
            , (LanvetroButton) bindings[15]
            , (BagOverviewView) bindings[39]
            , (View) bindings[19]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[28]
            , (RelativeLayout) bindings[22]
            , (AppCompatTextView) bindings[27]
            , (AppCompatTextView) bindings[23]
            , (LinearLayout) bindings[26]
            , (LanvetroButton) bindings[24]
            , (LanvetroButton) bindings[30]
            , (LanvetroButton) bindings[34]
            , (LanvetroButton) bindings[16]
            , (LinearLayout) bindings[0]
            , (AppCompatTextView) bindings[31]
            , (AppCompatTextView) bindings[38]
            , (AppCompatTextView) bindings[35]
            , (AppCompatTextView) bindings[37]
            , (RelativeLayout) bindings[12]
            , (LanvetroButton) bindings[14]
            , (AppCompatTextView) bindings[36]
            , (MaterialTextView) bindings[18]
            , (MaterialTextView) bindings[17]
            , (TextInputEditText) bindings[9]
            , (MaterialTextView) bindings[13]
            , (TextInputLayout) bindings[8]
            , (ConstraintLayout) bindings[4]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[10]
            , (RecyclerView) bindings[21]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[5]
            , (AppCompatImageView) bindings[7]
            , (OverviewFooter) bindings[41]
            , (CardView) bindings[40]
            , (PaymentHostView) bindings[1]
            , (CardView) bindings[42]
            , (AppCompatTextView) bindings[33]
            , (AppCompatTextView) bindings[32]
            , (ContentAssetView) bindings[44]
            , (AppCompatTextView) bindings[20]
            , (CardView) bindings[2]
            , (StoreCreditView) bindings[3]
            , (TermsAndPrivacy) bindings[43]
            );
        this.voucherLayout.setTag(null);
        this.paymentHostView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10 and requests a rebind. The first
        // executeBindings therefore pushes all four current values to paymentHostView, including
        // any that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x10 is part of every mask in executeBindings,
                // so this one bit selects all four calls and any earlier bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked; sIncludes is null, so there are no child
            // bindings whose pending state would need asking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than these four, so a caller setting variables by id can
        // tell the layout has no such variable. Each id matches the one its setter passes to
        // notifyPropertyChanged.
        boolean variableSet = true;
        if (3 == variableId) {
            setBasket((Basket) variable);
        } else if (5 == variableId) {
            setPdpProduct((PDPProduct) variable);
        } else if (22 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        } else if (23 == variableId) {
            setPaymentMethodListener((PaymentMethodListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBasket(@Nullable Basket Basket) {
        // Every setter follows the same steps: store the value, set its own bit under the lock,
        // notify observers of the variable id, then request a rebind. Calling a setter twice
        // before the rebind leaves one bit set, so only the latest value is pushed.
        this.basket = Basket;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPdpProduct(@Nullable PDPProduct PdpProduct) {
        this.pdpProduct = PdpProduct;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener ClickListener) {
        this.onClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setPaymentMethodListener(@Nullable PaymentMethodListener ViewModel) {
        this.paymentMethodListener = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags in one locked step. A setter that runs while views are
            // being updated therefore sets a fresh bit and gets its own rebind instead of being
            // wiped. Example: setBasket then setPdpProduct before the rebind leaves 0xA, which
            // passes masks 0x12 and 0x18 only.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = this.onClickListener;
        Basket basket = this.basket;
        PaymentMethodListener paymentMethodListener = this.paymentMethodListener;
        PDPProduct pdpProduct = this.pdpProduct;
        // 0x12 = basket bit 0x2 | invalidate-all 0x10. The other masks follow the same rule: 0x18
        // pdpProduct, 0x11 onClickListener, 0x14 paymentMethodListener.
        if ((dirtyFlags & 0x12L) != 0) {
                this.paymentHostView.setBasket(basket);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // The whole PDPProduct, possibly null, is handed to the host view's fee setter.
                this.paymentHostView.setCashOnDeliveryFee(pdpProduct);
        }
        if ((dirtyFlags & 0x11L) != 0) {
                this.paymentHostView.setPaymentButtonCallback(onClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                this.paymentHostView.setPaymentMethodListener(paymentMethodListener);
        }
    }

    /**
     * Always false, since with zero observable local fields no tracked field can change and
     * trigger a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll call sets it to 0x10.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): basket
        flag 2 (0x4L): paymentMethodListener
        flag 3 (0x8L): pdpProduct
        flag 4 (0x10L): null
    flag mapping end*/
}
