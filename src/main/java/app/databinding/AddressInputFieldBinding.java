/*
 * Binds the four child views of an address input field: an edit text, the text input layout around
 * it, and two image views. inflate adds the layout's views directly into the given parent and then
 * binds that parent as root, so the binding's rootView is the caller's container rather than a new
 * view. bind checks each id in a fixed order and fails on the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class AddressInputFieldBinding {
    public final View rootView;

    public final AppCompatImageView fieldInputChevron;

    public final LanvetroValidationEditText fieldInputEdit;

    public final AppCompatImageView fieldInputImage;

    public final TextInputLayout fieldInputLayout;

    public AddressInputFieldBinding(View rootView,
            AppCompatImageView fieldInputChevron,
            LanvetroValidationEditText fieldInputEdit,
            AppCompatImageView fieldInputImage,
            TextInputLayout fieldInputLayout) {
        this.rootView = rootView;
        this.fieldInputChevron = fieldInputChevron;
        this.fieldInputEdit = fieldInputEdit;
        this.fieldInputImage = fieldInputImage;
        this.fieldInputLayout = fieldInputLayout;
    }

    public static AddressInputFieldBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent the two-argument inflate attaches the children to it; the
        // returned view is ignored and parent itself is bound.
        inflater.inflate(R.layout.view_address_input_field, parent);
        return bind(parent);
    }

    public static AddressInputFieldBinding bind(View rootView) {
        // id holds the lookup in progress so a missing view can be named in the error.
        int id;
        // Each lookup breaks out of this labeled block when its view is absent, skipping the
        // constructor and falling through to the error below with id still holding the lookup that
        // failed.
        missingId: {
            id = R.id.field_input_chevron;
            AppCompatImageView fieldInputChevron = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldInputChevron == null) {
                break missingId;
            }

            id = R.id.field_input_edit;
            LanvetroValidationEditText fieldInputEdit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldInputEdit == null) {
                break missingId;
            }

            id = R.id.field_input_image;
            AppCompatImageView fieldInputImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldInputImage == null) {
                break missingId;
            }

            id = R.id.field_input_layout;
            TextInputLayout fieldInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldInputLayout == null) {
                break missingId;
            }

            return new AddressInputFieldBinding(rootView, fieldInputChevron, fieldInputEdit,
                    fieldInputImage, fieldInputLayout);
        }
        // For example, if the chevron and edit text are found but field_input_image is not, id
        // still holds that image id and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
