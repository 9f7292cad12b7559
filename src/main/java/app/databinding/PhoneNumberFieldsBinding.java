/*
 * Typed holder for a phone number form section. bind takes a view that is already inflated, looks
 * up nine children by id in a fixed order, and returns them with that view as the root. This class
 * has no inflate method, so callers must supply a view whose layout contains every one of those
 * ids. The lookup stops at the first missing child and throws a NullPointerException naming it, so
 * later ids are never checked.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class PhoneNumberFieldsBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout. It is distinct from
     * phoneContainer, which is a child found by the id mena_phone_container.
     */
    public final ConstraintLayout rootView;
    public final ConstraintLayout phoneContainer;
    public final AppCompatTextView countryCodeText;
    public final LanvetroValidationEditText countryPrefixEditText;
    public final TextInputLayout countryPrefixInputLayout;
    public final AppCompatImageView phoneIcon;
    public final AppCompatEditText phoneNumberEditText;
    public final AppCompatTextView phoneNumberErrorTextView;
    public final TextInputLayout phoneNumberInputLayout;
    public final AppCompatTextView phoneNumberLabel;

    /**
     * Arguments follow field order, with the root first and the phone container second, and bind
     * passes them in that same order. The three AppCompatTextView and two TextInputLayout
     * parameters share types, so reordering one side without the other still compiles but silently
     * swaps views, for example the error text and the label.
     */
    public PhoneNumberFieldsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView, LanvetroValidationEditText lanvetroValidationEditText, TextInputLayout textInputLayout, AppCompatImageView appCompatImageView, AppCompatEditText appCompatEditText, AppCompatTextView appCompatTextView2, TextInputLayout textInputLayout2, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.phoneContainer = constraintLayout2;
        this.countryCodeText = appCompatTextView;
        this.countryPrefixEditText = lanvetroValidationEditText;
        this.countryPrefixInputLayout = textInputLayout;
        this.phoneIcon = appCompatImageView;
        this.phoneNumberEditText = appCompatEditText;
        this.phoneNumberErrorTextView = appCompatTextView2;
        this.phoneNumberInputLayout = textInputLayout2;
        this.phoneNumberLabel = appCompatTextView3;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup runs only if the previous one succeeded, so views are resolved top to bottom and
     * the constructor runs only when all nine are non-null.
     */
    public static PhoneNumberFieldsBinding bind(View view) {
        // Before each lookup, i is set to the id about to be searched. If the country prefix field
        // is absent, i equals phone_country_prefix_edit_text when the throw is reached.
        int i = R.id.mena_phone_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.mena_phone_container);
        if (constraintLayout != null) {
            i = R.id.phone_country_code_text;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.phone_country_code_text);
            if (appCompatTextView != null) {
                i = R.id.phone_country_prefix_edit_text;
                LanvetroValidationEditText lanvetroValidationEditText = (LanvetroValidationEditText) ViewBindings.findChildViewById(view, R.id.phone_country_prefix_edit_text);
                if (lanvetroValidationEditText != null) {
                    i = R.id.phone_country_prefix_input_layout;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.phone_country_prefix_input_layout);
                    if (textInputLayout != null) {
                        i = R.id.phone_icon;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.phone_icon);
                        if (appCompatImageView != null) {
                            i = R.id.phone_number_edit_text;
                            AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.phone_number_edit_text);
                            if (appCompatEditText != null) {
                                i = R.id.phone_number_error_text_view;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.phone_number_error_text_view);
                                if (appCompatTextView2 != null) {
                                    i = R.id.phone_number_input_layout;
                                    TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.phone_number_input_layout);
                                    if (textInputLayout2 != null) {
                                        i = R.id.phone_number_label;
                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.phone_number_label);
                                        if (appCompatTextView3 != null) {
                                            // The root itself is cast only here, so a root that is
                                            // not a ConstraintLayout throws ClassCastException
                                            // even after every lookup succeeded.
                                            return new PhoneNumberFieldsBinding((ConstraintLayout) view, constraintLayout, appCompatTextView, lanvetroValidationEditText, textInputLayout, appCompatImageView, appCompatEditText, appCompatTextView2, textInputLayout2, appCompatTextView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only on a null lookup. The message carries the resource name of the id
        // held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
