/*
 * Holds typed references to the views of an account form whose root is a RelativeLayout, kept in
 * final fields. bind(View) searches the root's descendants for each id in a fixed order and casts
 * each result to its field type. The first absent id stops the search and becomes a
 * NullPointerException carrying its resource name. The root fills both rootView and loginLayout,
 * so those two fields point at the same view. There is no inflate or getRoot here, so callers pass
 * an already inflated root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class AccountFormBinding {
  /**
   * The view passed to bind; loginLayout holds this same object.
   */
  public final RelativeLayout rootView;

  public final TextInputEditText confirmEmailEditText;

  public final TextInputLayout confirmEmailInput;

  public final RelativeLayout confirmEmailLayout;

  public final AppCompatImageView emailIcon;

  public final AppCompatImageView emptyIcon;

  public final TextInputEditText loginEmailEditText;

  public final TextInputLayout loginEmailInput;

  /**
   * Taken from the root by a cast rather than by an id lookup, so it is the same object as
   * rootView.
   */
  public final RelativeLayout loginLayout;

  public final LanvetroValidationEditText loginPasswordEditText;

  public final TextInputLayout loginPasswordInput;

  public final AppCompatImageView passwordIcon;

  /**
   * Stores the given views without checking them for null; going through bind is what ensures each
   * one is non-null.
   */
  public AccountFormBinding(RelativeLayout rootView,
      TextInputEditText confirmEmailEditText,
      TextInputLayout confirmEmailInput, RelativeLayout confirmEmailLayout,
      AppCompatImageView emailIcon, AppCompatImageView emptyIcon,
      TextInputEditText loginEmailEditText, TextInputLayout loginEmailInput,
      RelativeLayout loginLayout, LanvetroValidationEditText loginPasswordEditText,
      TextInputLayout loginPasswordInput, AppCompatImageView passwordIcon) {
    this.rootView = rootView;
    this.confirmEmailEditText = confirmEmailEditText;
    this.confirmEmailInput = confirmEmailInput;
    this.confirmEmailLayout = confirmEmailLayout;
    this.emailIcon = emailIcon;
    this.emptyIcon = emptyIcon;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailInput = loginEmailInput;
    this.loginLayout = loginLayout;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordInput = loginPasswordInput;
    this.passwordIcon = passwordIcon;
  }

  /**
   * Throws NullPointerException naming the first id, in the order below, for which ViewBindings.findChildViewById
   * returns null.
   */
  public static AccountFormBinding bind(View rootView) {
    // Always holds the id most recently tried, so after a break it names the view that was not
    // found.
    int id;
    // Every null check breaks out of this labelled block; only a run in which every lookup
    // succeeds reaches the return inside it.
    missingId: {
      // confirm_email_edit_text is tried first, so when several ids are missing it is the one
      // reported.
      id = R.id.confirm_email_edit_text;
      TextInputEditText confirmEmailEditText = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailEditText == null) {
        break missingId;
      }

      id = R.id.confirm_email_input;
      TextInputLayout confirmEmailInput = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInput == null) {
        break missingId;
      }

      id = R.id.confirm_email_layout;
      RelativeLayout confirmEmailLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailLayout == null) {
        break missingId;
      }

      id = R.id.email_icon;
      AppCompatImageView emailIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      AppCompatImageView emptyIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.login_email_edit_text;
      TextInputEditText loginEmailEditText = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.login_email_input;
      TextInputLayout loginEmailInput = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginEmailInput == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, before the password
      // edit text, password input and password icon ids are checked.
      RelativeLayout loginLayout = (RelativeLayout) rootView;

      id = R.id.login_password_edit_text;
      // The view with this id must be a LanvetroValidationEditText. A plain text field throws
      // ClassCastException, not the missing-id error.
      LanvetroValidationEditText loginPasswordEditText = (LanvetroValidationEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_password_input;
      TextInputLayout loginPasswordInput = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInput == null) {
        break missingId;
      }

      id = R.id.password_icon;
      AppCompatImageView passwordIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      // This second cast of the root cannot fail at this point, because the same cast already
      // succeeded for loginLayout.
      return new AccountFormBinding((RelativeLayout) rootView, confirmEmailEditText,
          confirmEmailInput, confirmEmailLayout, emailIcon, emptyIcon, loginEmailEditText,
          loginEmailInput, loginLayout, loginPasswordEditText, loginPasswordInput, passwordIcon);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if only
    // emailIcon was absent, the message ends with id/email_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
