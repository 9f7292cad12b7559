/*
 * Finds the five child views of view_address_overview by id and keeps them in final fields, either
 * from a fresh inflation or from a view already inflated. The lookups run in a fixed order, and
 * the first one that comes back null ends binding with an exception naming that id. A binding
 * therefore never exists with a missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Holds the views of view_address_overview: the delivery address with its change link and the
 * phone number for the order.
 */
public final class AddressOverviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView addressOverviewTitle;
    public final AppCompatTextView addressOverviewChange;
    public final AppCompatTextView addressOverviewText;
    public final TextInputLayout phoneInputLayout;
    public final TextInputEditText phoneInput;

    private AddressOverviewBinding(LinearLayout rootView, AppCompatTextView addressOverviewTitle,
                                   AppCompatTextView addressOverviewChange, AppCompatTextView addressOverviewText,
                                   TextInputLayout phoneInputLayout, TextInputEditText phoneInput) {
        this.rootView = rootView;
        this.addressOverviewTitle = addressOverviewTitle;
        this.addressOverviewChange = addressOverviewChange;
        this.addressOverviewText = addressOverviewText;
        this.phoneInputLayout = phoneInputLayout;
        this.phoneInput = phoneInput;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddressOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view the layout's own root, which
        // bind casts to LinearLayout; the parent is still used for layout params. When attaching,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_address_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddressOverviewBinding bind(View rootView) {
        // Set before each lookup, so after a break it holds the id that was not found.
        int id;
        // Each failed lookup breaks out of this block to the throw; the return runs only when all
        // five views are found.
        missingId: {
            id = R.id.address_overview_title;
            AppCompatTextView addressOverviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (addressOverviewTitle == null) {
                break missingId;
            }
            id = R.id.address_overview_change;
            AppCompatTextView addressOverviewChange = ViewBindings.findChildViewById(rootView, id);
            if (addressOverviewChange == null) {
                break missingId;
            }
            id = R.id.address_overview_text;
            AppCompatTextView addressOverviewText = ViewBindings.findChildViewById(rootView, id);
            if (addressOverviewText == null) {
                break missingId;
            }
            id = R.id.phone_input_layout;
            TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneInputLayout == null) {
                break missingId;
            }
            id = R.id.phone_input;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            // The root itself must be a LinearLayout, or the cast throws ClassCastException.
            return new AddressOverviewBinding((LinearLayout) rootView, addressOverviewTitle, addressOverviewChange,
                    addressOverviewText, phoneInputLayout, phoneInput);
        }
        // getResourceName gives the full package:type/entry name of the id, e.g. ending in
        // "id/phone_input" when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
