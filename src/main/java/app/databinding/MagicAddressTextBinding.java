/*
 * Binds a row of a divider, a description, an address text and a chevron under a ConstraintLayout
 * root. bind looks the four children up in a fixed order and builds the binding only if every one
 * exists; otherwise it throws, naming the first missing view. inflate creates the layout and
 * passes its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class MagicAddressTextBinding {

    public final ConstraintLayout rootLayout;

    public final View divider;

    public final AppCompatTextView magicAddressDescription;

    public final AppCompatTextView magicAddressText;

    public final AppCompatImageView chevronIcon;

    public MagicAddressTextBinding(ConstraintLayout rootLayout, View divider, AppCompatTextView magicAddressDescription, AppCompatTextView magicAddressText, AppCompatImageView chevronIcon) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.magicAddressDescription = magicAddressDescription;
        this.magicAddressText = magicAddressText;
        this.chevronIcon = chevronIcon;
    }

    public static MagicAddressTextBinding bind(View rootView) {
        // id holds the view that was not found, for the error message
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        // Each lookup runs only after the previous one succeeded, so id names the view being
        // sought when a null is found.
        if (divider != null) {
            id = R.id.magicAddressDescriptionTV;
            AppCompatTextView magicAddressDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.magicAddressDescriptionTV);
            if (magicAddressDescription != null) {
                id = R.id.magicAddressTextTV;
                AppCompatTextView magicAddressText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.magicAddressTextTV);
                if (magicAddressText != null) {
                    id = R.id.magicAddressesChevronIV;
                    AppCompatImageView chevronIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.magicAddressesChevronIV);
                    if (chevronIcon != null) {
                        // Throws ClassCastException if the root is not a ConstraintLayout.
                        return new MagicAddressTextBinding((ConstraintLayout) rootView, divider, magicAddressDescription, magicAddressText, chevronIcon);
                    }
                }
            }
        }
        // Example: if the divider, description and address text are found but the chevron is not,
        // id is magicAddressesChevronIV, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MagicAddressTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so bind gets the layout root
        // rather than the parent; a true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_magic_address_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

}
