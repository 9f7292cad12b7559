/*
 * Binds the order-confirmation screen to a CheckoutViewModel. On the pass triggered by
 * invalidateAll, executeBindings loads the header and footer content slots by fixed keys and
 * attaches the click callback to the checkout button; other passes write nothing. The view model
 * is read only when the button is pressed, through onClick, so setting it after binding still
 * takes effect without a rebind. The other mapped views are exposed through the base class and are
 * not written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;
import com.rokt.roktsdk.Widget;

import callback.ClickHandler;
import checkout.CheckoutViewModel;

public class OrderConfirmationBinding extends CheckoutConfirmationBinding implements ClickHandler.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        // Fourteen views are found by id and placed in slots 4 to 17. Slots 1 to 3 (the two
        // content slots and the button) and the root in slot 0 are filled by mapBindings from the
        // layout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.order_confirmation_email_info, 4);
        viewsWithIds.put(R.id.wl_container, 5);
        viewsWithIds.put(R.id.web_loyalty_banner, 6);
        viewsWithIds.put(R.id.roktWidget, 7);
        viewsWithIds.put(R.id.in_the_bag, 8);
        viewsWithIds.put(R.id.delivery_address, 9);
        viewsWithIds.put(R.id.phone_number, 10);
        viewsWithIds.put(R.id.date_of_order, 11);
        viewsWithIds.put(R.id.payment_method, 12);
        viewsWithIds.put(R.id.deliver_option, 13);
        viewsWithIds.put(R.id.promo_code_layout, 14);
        viewsWithIds.put(R.id.promo_code_label, 15);
        viewsWithIds.put(R.id.promo_code, 16);
        viewsWithIds.put(R.id.promo_divider, 17);
    }
    public final LinearLayout rootLayout;
    public final View.OnClickListener clickCallback;

    public OrderConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        // 18 is the bindings array size, one more than the highest slot index, 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }
    public OrderConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor's parameters, not slot order, so each index
        // must stay paired with the right view type.
        super(bindingComponent, root, 0
            , (ContentAssetView) bindings[1]
            , (ContentAssetView) bindings[2]
            , (LanvetroButton) bindings[3]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[15]
            , (RelativeLayout) bindings[14]
            , (View) bindings[17]
            , (Widget) bindings[7]
            , (RelativeLayout) bindings[6]
            , (LinearLayout) bindings[5]
            );
        this.headerSlot.setTag(null);
        this.footerSlot.setTag(null);
        this.checkoutButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source id 1 is the only source, and it belongs to the checkout button.
        this.clickCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This bit, 0x2, is the only one that makes executeBindings touch any view.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 30 is accepted, and a value that is not a CheckoutViewModel throws at the cast.
        if (30 == variableId) {
            setViewModel((CheckoutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    @Override
    public void setViewModel(CheckoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, so setting the view model triggers a
            // rebind that changes no view.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Slot loading and listener attachment happen once per invalidateAll rather than on every
        // rebind, so repeated view-model updates do not reload the slots.
        if ((dirtyFlags & 0x2L) != 0) {

            ContentAssetView.loadSlotFor(this.headerSlot, "app-order-confirmation-top-global");
            ContentAssetView.loadSlotFor(this.footerSlot, "app-order-confirmation-below-global");
            this.checkoutButton.setOnClickListener(this.clickCallback);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CheckoutViewModel viewModel = this.mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A press before setViewModel is ignored.
        if (viewModelJavaLangObjectNull) {


            viewModel.onCheckoutButtonClicked();
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
