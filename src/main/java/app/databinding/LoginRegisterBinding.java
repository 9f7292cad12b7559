/*
 * View binding for a login and register panel: an age warning, an email form bound as its own
 * nested binding, and login, register and forgotten buttons. bind looks up each child in order,
 * wraps the email form with AccountFormBinding.bind as soon as it is found, and throws naming the
 * first missing id. contentLayout needs no lookup because it is the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class LoginRegisterBinding {
    public final RelativeLayout rootView;

    public final AppCompatTextView ageWarningText;

    public final AccountFormBinding emailInput;

    public final UnderlineableTextButton forgottenButton;

    public final LanvetroButton loginButton;

    public final RelativeLayout contentLayout;

    public final UnderlineableTextButton registerButton;

    public LoginRegisterBinding(RelativeLayout rootView,
            AppCompatTextView ageWarningText, AccountFormBinding emailInput,
            UnderlineableTextButton forgottenButton, LanvetroButton loginButton,
            RelativeLayout contentLayout,
            UnderlineableTextButton registerButton) {
        this.rootView = rootView;
        this.ageWarningText = ageWarningText;
        this.emailInput = emailInput;
        this.forgottenButton = forgottenButton;
        this.loginButton = loginButton;
        this.contentLayout = contentLayout;
        this.registerButton = registerButton;
    }

    /**
     * There is no inflate here; callers inflate the layout and pass its root, which must be a
     * RelativeLayout.
     */
    public static LoginRegisterBinding bind(View rootView) {
        // id holds the lookup in progress so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.age_warning_text;
            AppCompatTextView ageWarningText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ageWarningText == null) {
                break missingId;
            }

            id = R.id.email_input;
            View emailInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            // The form view is wrapped right after it is found, before the remaining buttons are
            // checked.
            AccountFormBinding binding_emailInput = AccountFormBinding.bind(emailInput);

            id = R.id.forgotten_button;
            UnderlineableTextButton forgottenButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (forgottenButton == null) {
                break missingId;
            }

            id = R.id.login_button;
            LanvetroButton loginButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it can never be the view reported as
            // missing.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.register_button;
            UnderlineableTextButton registerButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            return new LoginRegisterBinding((RelativeLayout) rootView, ageWarningText,
                    binding_emailInput, forgottenButton, loginButton, contentLayout,
                    registerButton);
        }
        // Example: if age_warning_text, email_input, forgotten_button and login_button exist but
        // register_button does not, the message names register_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
