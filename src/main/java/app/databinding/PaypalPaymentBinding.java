/*
 * Binds the PayPal payment layout: a root LinearLayout, a warning section wrapped in its own
 * WarningViewBinding, and a text view. inflate inflates the layout unattached, optionally adds it
 * to parent, and then calls bind. bind throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PaypalPaymentBinding {
    public final LinearLayout rootView;

    public final WarningViewBinding layoutWarning;

    public final AppCompatTextView tvPp;

    public PaypalPaymentBinding(LinearLayout rootView, WarningViewBinding layoutWarning,
            AppCompatTextView tvPp) {
        this.rootView = rootView;
        this.layoutWarning = layoutWarning;
        this.tvPp = tvPp;
    }

    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull PaypalPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.view_paypal_payment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, since addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull PaypalPaymentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_warning;
            View layoutWarning = ViewBindings.findChildViewById(rootView, id);
            if (layoutWarning == null) {
                break missingId;
            }
            // The warning section is bound as soon as it is found, so its own lookups run before
            // tv_pp is searched.
            WarningViewBinding binding_layoutWarning = WarningViewBinding.bind(layoutWarning);

            id = R.id.tv_pp;
            AppCompatTextView tvPp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPp == null) {
                break missingId;
            }

            return new PaypalPaymentBinding((LinearLayout) rootView, binding_layoutWarning, tvPp);
        }
        // id still holds whichever of layout_warning or tv_pp was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
