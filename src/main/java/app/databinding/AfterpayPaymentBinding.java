/*
 * Binds a payment layout by finding a warning text, an included warning view and a logo image
 * under its root. bind looks them up one after another and builds the binding only when all three
 * exist; inflate creates the layout and passes its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class AfterpayPaymentBinding {

    public final LinearLayout rootLayout;

    public final AppCompatTextView warningText;

    public final WarningViewBinding warningLayout;

    public final AppCompatImageView paymentLogo;

    public AfterpayPaymentBinding(LinearLayout rootLayout, AppCompatTextView warningText, WarningViewBinding warningLayout, AppCompatImageView paymentLogo) {
        this.rootLayout = rootLayout;
        this.warningText = warningText;
        this.warningLayout = warningLayout;
        this.paymentLogo = paymentLogo;
    }

    public static AfterpayPaymentBinding bind(View rootView) {
        // id holds the view that was not found, for the error message
        int id = R.id.afterpay_payment_warning;
        AppCompatTextView warningText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.afterpay_payment_warning);
        if (warningText != null) {
            id = R.id.layout_warning;
            View insuranceWarningLayout = ViewBindings.findChildViewById(rootView, R.id.layout_warning);
            if (insuranceWarningLayout != null) {
                WarningViewBinding warningLayout = WarningViewBinding.bind(insuranceWarningLayout);
                id = R.id.payment_logo_image;
                AppCompatImageView paymentLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.payment_logo_image);
                if (paymentLogo != null) {
                    // Throws ClassCastException if the root is not a LinearLayout.
                    return new AfterpayPaymentBinding((LinearLayout) rootView, warningText, warningLayout, paymentLogo);
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the warning text is found but
        // layout_warning is not, id still names layout_warning, so the message reports that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AfterpayPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view itself, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.view_after_pay_payment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

}
