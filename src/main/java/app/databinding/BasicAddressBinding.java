/*
 * Holds typed references to the views of an address layout with a phone entry row, so callers
 * reach each child without searching again. inflate builds the layout and hands the root to bind.
 * bind looks up seven required children by id in a fixed order and either builds the holder or
 * throws. Every field is final and set once in the constructor, and the root is kept in rootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class BasicAddressBinding {
  public final RelativeLayout rootView;

  public final LanvetroButton changeAddressButton;

  public final AppCompatTextView addressOverview;

  public final LanvetroValidationEditText phoneEdit;

  public final TextInputLayout phoneInput;

  public final AppCompatImageView phoneIcon;

  public final LinearLayout phoneContainer;

  public final AppCompatImageView icon;

  /**
   * Stores the given views as they are and does no checks, so passing null gives a holder with
   * null fields; bind calls it only after every lookup has succeeded.
   */
  public BasicAddressBinding(final RelativeLayout rootView,
      final LanvetroButton changeAddressButton,
      final AppCompatTextView addressOverview,
      final LanvetroValidationEditText phoneEdit,
      final TextInputLayout phoneInput, final AppCompatImageView phoneIcon,
      final LinearLayout phoneContainer, final AppCompatImageView icon) {
    this.rootView = rootView;
    this.changeAddressButton = changeAddressButton;
    this.addressOverview = addressOverview;
    this.phoneEdit = phoneEdit;
    this.phoneInput = phoneInput;
    this.phoneIcon = phoneIcon;
    this.phoneContainer = phoneContainer;
    this.icon = icon;
  }

  public static BasicAddressBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated with attachToRoot false so that inflate returns the new root rather
    // than the parent, then added by hand; when attachToParent is true, parent must be non-null or
    // addView fails.
    final View root = inflater.inflate(R.layout.view_basic_address_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BasicAddressBinding bind(final View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // Each lookup sets id first and breaks out of this block on a null result, so the code after
    // the block runs for the first absent child and names it; later children are not checked.
    missingId: {
      id = R.id.basic_address_change_button;
      final LanvetroButton changeAddressButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.basic_address_change_button);
      if (changeAddressButton == null) {
        break missingId;
      }

      id = R.id.basic_address_overview;
      final AppCompatTextView addressOverview = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.basic_address_overview);
      if (addressOverview == null) {
        break missingId;
      }

      id = R.id.basic_address_phone_edit;
      final LanvetroValidationEditText phoneEdit = (LanvetroValidationEditText) ViewBindings.findChildViewById(rootView, R.id.basic_address_phone_edit);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.basic_address_phone_input;
      final TextInputLayout phoneInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.basic_address_phone_input);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.cc_phone_icon;
      final AppCompatImageView phoneIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.cc_phone_icon);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.click_collect_phone_container;
      final LinearLayout phoneContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.click_collect_phone_container);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a root that is not a
      // RelativeLayout fails here with a ClassCastException rather than the missing-view error.
      return new BasicAddressBinding((RelativeLayout) rootView, changeAddressButton, addressOverview,
          phoneEdit, phoneInput, phoneIcon, phoneContainer, icon);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
