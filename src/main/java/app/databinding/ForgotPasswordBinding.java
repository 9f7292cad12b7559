/*
 * View binding for a forgot-password screen: a toolbar in an app bar, an email field with its
 * layout, a submit button, a confirmation text, a zero-state view and a step container. inflate
 * creates the layout and hands it to bind, which looks up all eight children in a fixed order and
 * builds the binding only when every one exists. The fields are final and set once, so the binding
 * keeps referring to the view tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class ForgotPasswordBinding {
    /**
     * The root view of this layout
     */
    public final CoordinatorLayout root;

    public final AppBarLayout appBar;

    public final LanvetroButton forgottenButton;

    public final TextInputEditText emailEdit;

    public final TextInputLayout emailLayout;

    public final AppCompatTextView confirmationText;

    public final ZeroStateView zeroStateView;

    public final LinearLayout step1Container;

    public final Toolbar toolbar;

    public ForgotPasswordBinding(CoordinatorLayout root, AppBarLayout appBar, LanvetroButton forgottenButton,
            TextInputEditText emailEdit, TextInputLayout emailLayout, AppCompatTextView confirmationText,
            ZeroStateView zeroStateView, LinearLayout step1Container, Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.forgottenButton = forgottenButton;
        this.emailEdit = emailEdit;
        this.emailLayout = emailLayout;
        this.confirmationText = confirmationText;
        this.zeroStateView = zeroStateView;
        this.step1Container = step1Container;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        // With no parent the layout gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached and adding the view afterwards returns the new root itself, while
        // attaching during inflate would return the parent; parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ForgotPasswordBinding bind(View rootView) {
        // id holds the lookup in progress so a missing view can be named in the error.
        int id;
        // Each failed lookup breaks out of this block, so only the first missing view is reported
        // even when later ones are missing too.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_forgotten;
            LanvetroButton forgottenButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (forgottenButton == null) {
                break missingId;
            }

            id = R.id.email_edit;
            TextInputEditText emailEdit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }

            id = R.id.email_layout;
            TextInputLayout emailLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.forgot_password_confirmation_text;
            AppCompatTextView confirmationText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.forgot_password_zero_state_view;
            ZeroStateView zeroStateView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (zeroStateView == null) {
                break missingId;
            }

            id = R.id.step_1_container;
            LinearLayout step1Container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (step1Container == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast without a lookup, so a layout whose root is not a CoordinatorLayout
            // fails here with ClassCastException rather than the missing-view error.
            return new ForgotPasswordBinding((CoordinatorLayout) rootView, appBar, forgottenButton,
                    emailEdit, emailLayout, confirmationText, zeroStateView, step1Container,
                    toolbar);
        }
        // Example: if app_bar through step_1_container are found but toolbar is not, id is still
        // R.id.toolbar and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
