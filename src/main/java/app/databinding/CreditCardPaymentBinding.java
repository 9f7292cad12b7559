/*
 * Binds a card-payment form: text inputs with their layouts, icons and labels for card number,
 * expiry, holder name and security code, plus a stored-card layout, a no-cards layout, a
 * change-card button and a save-card checkbox. inflate inflates the form straight into a required
 * parent and then binds against that parent, while bind can be called on any tree that is already
 * inflated. bind resolves all twenty-five child views by ID and fails with one exception naming
 * the first absent view, so a binding it returns holds no null view fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

import java.util.Objects;

public final class CreditCardPaymentBinding {
  /**
   * Kept as a plain View with no cast: after inflate it is the caller's parent ViewGroup, not a
   * view created from the layout.
   */
  public final View rootView;

  public final AppCompatTextView cardExpiryLabel;

  public final AppCompatTextView cardHolderNameLabel;

  public final AppCompatImageView cardIcon;

  public final AppCompatImageView cardExpiryIcon;

  public final AppCompatImageView cardHolderNameIcon;

  public final TextInputEditText cardExpiryDateInput;

  public final TextInputEditText cardNumberInput;

  public final TextInputLayout cardNumberLayout;

  /**
   * Two input groups exist side by side. cvcInput and cvcLayout come from cvcInputEdit and
   * cvcInputLayout, while ccSecurityCodeInput and securityCodeLayout come from
   * ccSecurityCodeInputEdit and security_code_input; all four must be present for bind to succeed.
   */
  public final TextInputEditText ccSecurityCodeInput;

  public final LanvetroButton changeCardButton;

  public final AppCompatImageView creditCardIcon;

  public final AppCompatImageView cvcIcon;

  public final TextInputEditText cvcInput;

  public final TextInputLayout cvcLayout;

  public final AppCompatImageView dateIcon;

  /**
   * Required together with noCardsLayout; bind fails if either one is absent from the tree.
   */
  public final LinearLayout existingCardLayout;

  public final TextInputLayout expiryDateLayout;

  public final AppCompatTextView maskedCardLabel;

  public final AppCompatImageView nameIcon;

  public final TextInputEditText nameInput;

  public final TextInputLayout nameLayout;

  public final LinearLayout noCardsLayout;

  public final MaterialCheckBox saveCardCheckBox;

  public final AppCompatImageView securityCodeIcon;

  public final TextInputLayout securityCodeLayout;

  /**
   * Takes views in the same order as the fields are declared, and bind passes them in that order.
   * Adding a view therefore means updating the field list, this signature, the assignments and the
   * call in bind together.
   */
  public CreditCardPaymentBinding(View rootView,
      AppCompatTextView cardExpiryLabel,
      AppCompatTextView cardHolderNameLabel, AppCompatImageView cardIcon,
      AppCompatImageView cardExpiryIcon, AppCompatImageView cardHolderNameIcon,
      TextInputEditText cardExpiryDateInput, TextInputEditText cardNumberInput,
      TextInputLayout cardNumberLayout, TextInputEditText ccSecurityCodeInput,
      LanvetroButton changeCardButton, AppCompatImageView creditCardIcon,
      AppCompatImageView cvcIcon, TextInputEditText cvcInput,
      TextInputLayout cvcLayout, AppCompatImageView dateIcon,
      LinearLayout existingCardLayout, TextInputLayout expiryDateLayout,
      AppCompatTextView maskedCardLabel, AppCompatImageView nameIcon,
      TextInputEditText nameInput, TextInputLayout nameLayout,
      LinearLayout noCardsLayout, MaterialCheckBox saveCardCheckBox,
      AppCompatImageView securityCodeIcon, TextInputLayout securityCodeLayout) {
    this.rootView = rootView;
    this.cardExpiryLabel = cardExpiryLabel;
    this.cardHolderNameLabel = cardHolderNameLabel;
    this.cardIcon = cardIcon;
    this.cardExpiryIcon = cardExpiryIcon;
    this.cardHolderNameIcon = cardHolderNameIcon;
    this.cardExpiryDateInput = cardExpiryDateInput;
    this.cardNumberInput = cardNumberInput;
    this.cardNumberLayout = cardNumberLayout;
    this.ccSecurityCodeInput = ccSecurityCodeInput;
    this.changeCardButton = changeCardButton;
    this.creditCardIcon = creditCardIcon;
    this.cvcIcon = cvcIcon;
    this.cvcInput = cvcInput;
    this.cvcLayout = cvcLayout;
    this.dateIcon = dateIcon;
    this.existingCardLayout = existingCardLayout;
    this.expiryDateLayout = expiryDateLayout;
    this.maskedCardLabel = maskedCardLabel;
    this.nameIcon = nameIcon;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.noCardsLayout = noCardsLayout;
    this.saveCardCheckBox = saveCardCheckBox;
    this.securityCodeIcon = securityCodeIcon;
    this.securityCodeLayout = securityCodeLayout;
  }

  /**
   * Inflates view_creditcard_payment_v2 with the two-argument LayoutInflater.inflate, which
   * attaches the new views to parent. It then binds against parent itself, so the returned
   * binding's rootView is parent and the lookups search all of parent's children.
   */
  public static CreditCardPaymentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent must be non-null because the views are added to it and searched from it; a null
    // parent fails here with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The return value is ignored: with a non-null root this call returns that root, which is the
    // same object passed to bind on the next line.
    inflater.inflate(R.layout.view_creditcard_payment_v2, parent);
    return bind(parent);
  }

  /**
   * rootView is never cast here, so any View works as the root as long as the required IDs sit
   * beneath it. A root that is not a ViewGroup yields null from the first lookup and throws for
   * cardExpiryLabel.
   */
  public static CreditCardPaymentBinding bind(View rootView) {
    int id;
    missingId: {
      // Field names often differ from resource IDs, so check the ID when changing a lookup:
      // ccInputEdit fills cardNumberInput, ccInputLayout fills cardNumberLayout and
      // ccExpiryDateInputEdit fills cardExpiryDateInput.
      id = R.id.cardExpiryLabel;
      AppCompatTextView cardExpiryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryLabel == null) {
        break missingId;
      }

      id = R.id.cardHolderNameLabel;
      AppCompatTextView cardHolderNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameLabel == null) {
        break missingId;
      }

      id = R.id.card_icon;
      AppCompatImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardexpiry_icon;
      AppCompatImageView cardExpiryIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryIcon == null) {
        break missingId;
      }

      id = R.id.cardholder_name_icon;
      AppCompatImageView cardHolderNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameIcon == null) {
        break missingId;
      }

      id = R.id.ccExpiryDateInputEdit;
      TextInputEditText cardExpiryDateInput = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryDateInput == null) {
        break missingId;
      }

      id = R.id.ccInputEdit;
      TextInputEditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.ccInputLayout;
      TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.ccSecurityCodeInputEdit;
      TextInputEditText ccSecurityCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (ccSecurityCodeInput == null) {
        break missingId;
      }

      id = R.id.changeCardButton;
      LanvetroButton changeCardButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCardButton == null) {
        break missingId;
      }

      id = R.id.credit_card_icon;
      AppCompatImageView creditCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardIcon == null) {
        break missingId;
      }

      id = R.id.cvc_icon;
      AppCompatImageView cvcIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvcIcon == null) {
        break missingId;
      }

      id = R.id.cvcInputEdit;
      TextInputEditText cvcInput = ViewBindings.findChildViewById(rootView, id);
      if (cvcInput == null) {
        break missingId;
      }

      id = R.id.cvcInputLayout;
      TextInputLayout cvcLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvcLayout == null) {
        break missingId;
      }

      id = R.id.date_icon;
      AppCompatImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.existingCardLayout;
      LinearLayout existingCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingCardLayout == null) {
        break missingId;
      }

      // expiry_date_input is a TextInputLayout, not the edit text; the editable expiry field is
      // ccExpiryDateInputEdit above.
      id = R.id.expiry_date_input;
      TextInputLayout expiryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateLayout == null) {
        break missingId;
      }

      id = R.id.maskedCardLabel;
      AppCompatTextView maskedCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (maskedCardLabel == null) {
        break missingId;
      }

      id = R.id.name_icon;
      AppCompatImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameIcon == null) {
        break missingId;
      }

      id = R.id.nameInputEdit;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.no_cards_layout;
      LinearLayout noCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCardsLayout == null) {
        break missingId;
      }

      id = R.id.saveCardCheckBox;
      MaterialCheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBox == null) {
        break missingId;
      }

      id = R.id.security_code_icon;
      AppCompatImageView securityCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeIcon == null) {
        break missingId;
      }

      // Likewise, security_code_input is the layout; its edit text is ccSecurityCodeInputEdit.
      id = R.id.security_code_input;
      TextInputLayout securityCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null views. The argument order must
      // match the constructor's parameter order, because several parameters share a type and a
      // swap would still compile.
      return new CreditCardPaymentBinding(rootView, cardExpiryLabel, cardHolderNameLabel, cardIcon,
          cardExpiryIcon, cardHolderNameIcon, cardExpiryDateInput, cardNumberInput, cardNumberLayout,
          ccSecurityCodeInput, changeCardButton, creditCardIcon, cvcIcon, cvcInput, cvcLayout,
          dateIcon, existingCardLayout, expiryDateLayout, maskedCardLabel, nameIcon, nameInput,
          nameLayout, noCardsLayout, saveCardCheckBox, securityCodeIcon, securityCodeLayout);
    }
    // id holds the lookup that failed. If card_icon is missing after both labels were found, the
    // message names card_icon and no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
