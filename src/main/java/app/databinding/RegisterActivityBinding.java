/*
 * View binding for the registration screen. inflate builds the activity_register layout and passes
 * it to bind, which performs eighteen id lookups. Three of those lookups are included layouts that
 * are wrapped at once in their own bindings for contact preferences, date of birth, and email and
 * password. The result keeps every widget as a final field, and getRoot returns the
 * CoordinatorLayout root. bind succeeds only when every id is found, and the first absent one ends
 * the chain with a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.lanvetro.app.views.ChangeStoreView;
import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class RegisterActivityBinding {
    public final AppCompatTextView ageConsentText;
    public final AppCompatTextView agreementText;
    public final AppBarLayout appBar;
    public final ChangeStoreView changeStoreButton;
    public final ContentAssetView contentAssetRegister;
    /**
     * These three fields are nested bindings for included layouts. Their widgets are reached
     * through these objects, for example dobLayout's own fields, not directly on this class.
     */
    public final ContactPrefsBinding contactPreferencesLayout;
    public final DobGlobalBinding dobLayout;
    public final AccountFormBinding emailPasswordLayout;
    public final LanvetroValidationEditText firstNameEdit;
    public final TextInputLayout firstNameInput;
    public final LanvetroValidationEditText lastNameEdit;
    public final TextInputLayout lastNameInput;
    public final UnderlineableTextButton loginUnderlineButton;
    /**
     * This button is bound from the id do_register, and loginUnderlineButton below comes from
     * register_login_underline_button.
     */
    public final LanvetroButton registerButton;
    /**
     * This is the view handed to bind itself, cast to CoordinatorLayout, not a child looked up by
     * id.
     */
    public final CoordinatorLayout rootView;
    public final NestedScrollView scrollView;
    public final TermsAndPrivacy termsAndPrivacy;
    public final MaterialToolbar toolbar;
    public final ZeroStateView zeroStateView;

    /**
     * Parameter order differs from field declaration order, and bind passes arguments in this
     * order. The two AppCompatTextView parameters, the two LanvetroValidationEditText parameters
     * and the two TextInputLayout parameters share types, so swapping either member of a pair
     * compiles but binds the wrong view. The last two parameters are the zero state view and then
     * the terms view.
     */
    public RegisterActivityBinding(CoordinatorLayout coordinatorLayout, ChangeStoreView changeStoreView, ContentAssetView contentAssetView, LanvetroButton lanvetroButton, ContactPrefsBinding contactPrefsBinding, DobGlobalBinding dobGlobalBinding, AccountFormBinding accountFormBinding, AppCompatTextView textView, AppCompatTextView textView2, AppBarLayout appBarLayout, LanvetroValidationEditText lanvetroValidationEditText, TextInputLayout textInputLayout, LanvetroValidationEditText lanvetroValidationEditText2, TextInputLayout textInputLayout2, UnderlineableTextButton underlineableTextButton, NestedScrollView nestedScrollView, MaterialToolbar materialToolbar, ZeroStateView zeroStateView2, TermsAndPrivacy termsAndPrivacy2) {
        this.rootView = coordinatorLayout;
        this.changeStoreButton = changeStoreView;
        this.contentAssetRegister = contentAssetView;
        this.registerButton = lanvetroButton;
        this.contactPreferencesLayout = contactPrefsBinding;
        this.dobLayout = dobGlobalBinding;
        this.emailPasswordLayout = accountFormBinding;
        this.ageConsentText = textView;
        this.agreementText = textView2;
        this.appBar = appBarLayout;
        this.firstNameEdit = lanvetroValidationEditText;
        this.firstNameInput = textInputLayout;
        this.lastNameEdit = lanvetroValidationEditText2;
        this.lastNameInput = textInputLayout2;
        this.loginUnderlineButton = underlineableTextButton;
        this.scrollView = nestedScrollView;
        this.toolbar = materialToolbar;
        this.zeroStateView = zeroStateView2;
        this.termsAndPrivacy = termsAndPrivacy2;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * This overload passes a null parent with attach false, so the XML layout parameters of the
     * root are not resolved against any parent and nothing is attached.
     */
    public static RegisterActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static RegisterActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so that inflate returns the CoordinatorLayout itself, which
        // bind requires as the root. Attaching, if requested, happens on the next line.
        View inflate = layoutInflater.inflate(R.layout.activity_register, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must be non-null, or addView fails.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The lookups nest in the order of the ids below, each running only after the previous one
     * succeeded. Only the innermost branch builds the result, and every other path falls through
     * to the throw.
     */
    public static RegisterActivityBinding bind(View view) {
        // Before each lookup, i is set to the id about to be searched. If the last name input is
        // missing, i holds register_last_name_input at the throw.
        int i = R.id.change_store_button;
        ChangeStoreView changeStoreView = (ChangeStoreView) ViewBindings.findChildViewById(view, R.id.change_store_button);
        if (changeStoreView != null) {
            i = R.id.content_asset_register;
            ContentAssetView contentAssetView = (ContentAssetView) ViewBindings.findChildViewById(view, R.id.content_asset_register);
            if (contentAssetView != null) {
                i = R.id.do_register;
                LanvetroButton lanvetroButton = (LanvetroButton) ViewBindings.findChildViewById(view, R.id.do_register);
                if (lanvetroButton != null) {
                    i = R.id.global_contact_prefs_elements;
                    // An included layout is fetched as a plain View and bound at once, before the
                    // later lookups. ContactPrefsBinding.bind therefore runs even when a later id
                    // turns out to be missing and bind throws.
                    View contactPrefsView = ViewBindings.findChildViewById(view, R.id.global_contact_prefs_elements);
                    if (contactPrefsView != null) {
                        ContactPrefsBinding contactPrefsBinding = ContactPrefsBinding.bind(contactPrefsView);
                        i = R.id.global_dob_layout;
                        View dobView = ViewBindings.findChildViewById(view, R.id.global_dob_layout);
                        if (dobView != null) {
                            DobGlobalBinding dobGlobalBinding = DobGlobalBinding.bind(dobView);
                            i = R.id.global_email_password_layout;
                            View emailPasswordView = ViewBindings.findChildViewById(view, R.id.global_email_password_layout);
                            if (emailPasswordView != null) {
                                // This is the third and last included layout. Every lookup after
                                // it is a direct widget cast to its own type.
                                AccountFormBinding accountFormBinding = AccountFormBinding.bind(emailPasswordView);
                                i = R.id.register_age_consent;
                                AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.register_age_consent);
                                if (textView != null) {
                                    i = R.id.register_agreement_text;
                                    AppCompatTextView textView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.register_agreement_text);
                                    if (textView2 != null) {
                                        i = R.id.register_app_bar;
                                        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.register_app_bar);
                                        if (appBarLayout != null) {
                                            i = R.id.register_first_name_edit;
                                            LanvetroValidationEditText lanvetroValidationEditText = (LanvetroValidationEditText) ViewBindings.findChildViewById(view, R.id.register_first_name_edit);
                                            if (lanvetroValidationEditText != null) {
                                                i = R.id.register_first_name_input;
                                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.register_first_name_input);
                                                if (textInputLayout != null) {
                                                    i = R.id.register_last_name_edit;
                                                    LanvetroValidationEditText lanvetroValidationEditText2 = (LanvetroValidationEditText) ViewBindings.findChildViewById(view, R.id.register_last_name_edit);
                                                    if (lanvetroValidationEditText2 != null) {
                                                        i = R.id.register_last_name_input;
                                                        TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.register_last_name_input);
                                                        if (textInputLayout2 != null) {
                                                            i = R.id.register_login_underline_button;
                                                            UnderlineableTextButton underlineableTextButton = (UnderlineableTextButton) ViewBindings.findChildViewById(view, R.id.register_login_underline_button);
                                                            if (underlineableTextButton != null) {
                                                                i = R.id.register_scroll;
                                                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.register_scroll);
                                                                if (nestedScrollView != null) {
                                                                    i = R.id.register_toolbar;
                                                                    MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.register_toolbar);
                                                                    if (materialToolbar != null) {
                                                                        i = R.id.register_zero_state_view;
                                                                        ZeroStateView zeroStateView = (ZeroStateView) ViewBindings.findChildViewById(view, R.id.register_zero_state_view);
                                                                        if (zeroStateView != null) {
                                                                            i = R.id.termsAndPrivacy;
                                                                            TermsAndPrivacy termsAndPrivacy = (TermsAndPrivacy) ViewBindings.findChildViewById(view, R.id.termsAndPrivacy);
                                                                            if (termsAndPrivacy != null) {
                                                                                // The root view is cast to CoordinatorLayout only
                                                                                // here, so a root of another type throws
                                                                                // ClassCastException even though all eighteen
                                                                                // lookups succeeded.
                                                                                return new RegisterActivityBinding((CoordinatorLayout) view, changeStoreView, contentAssetView, lanvetroButton, contactPrefsBinding, dobGlobalBinding, accountFormBinding, textView, textView2, appBarLayout, lanvetroValidationEditText, textInputLayout, lanvetroValidationEditText2, textInputLayout2, underlineableTextButton, nestedScrollView, materialToolbar, zeroStateView, termsAndPrivacy);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a null lookup. getResourceName converts the int id in i into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
