/*
 * Holds direct references to the views of an address entry form whose root is a NestedScrollView:
 * name fields, a country picker, an address lookup section, a manual-entry container and an
 * embedded phone-number block. bind walks the view tree once, looking up each required id in a
 * fixed order. The first id it cannot find ends the walk and is reported by resource name in a
 * NullPointerException. The constructor is reached from bind only when every lookup succeeds, so a
 * binding built by bind holds no null view reference.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class AddressFormBinding {
  public final LinearLayout addressesManualInputContainer;
  
  public final TextInputLayout countryInput;
  
  public final LanvetroValidationEditText countryInputEditText;
  
  public final AppCompatImageView countryInputImage;
  
  /**
   * A nested binding for the included phone-number layout, built from that include's root view
   * rather than stored as a plain view.
   */
  public final PhoneNumberFieldsBinding extraFieldsPhoneNumber;
  
  public final MaterialButton findAddressButton;
  
  public final LinearLayout findAddressesContainer;
  
  public final LanvetroValidationEditText firstName;
  
  public final TextInputLayout firstNameInput;
  
  public final LanvetroValidationEditText lastName;
  
  public final TextInputLayout lastNameInput;
  
  /**
   * The same view that was passed to bind, cast to NestedScrollView; a root of another type fails
   * with ClassCastException.
   */
  public final NestedScrollView rootView;
  
  public final LanvetroValidationEditText startTypingAddressEdit;
  
  public final TextInputLayout startTypingAddressInput;
  
  public final LinearLayout startTypingAddressLayout;
  
  /**
   * Arguments arrive in the order bind looks them up, with the root first. The constructor only
   * stores them and does no checking, so direct callers must supply non-null views themselves.
   */
  public AddressFormBinding(NestedScrollView paramNestedScrollView, LinearLayout paramLinearLayout1, TextInputLayout paramTextInputLayout1, LanvetroValidationEditText paramLanvetroValidationEditText1, AppCompatImageView paramAppCompatImageView, PhoneNumberFieldsBinding paramPhoneNumberFieldsBinding, MaterialButton paramMaterialButton, LinearLayout paramLinearLayout2, LanvetroValidationEditText paramLanvetroValidationEditText2, TextInputLayout paramTextInputLayout2, LanvetroValidationEditText paramLanvetroValidationEditText3, TextInputLayout paramTextInputLayout3, LanvetroValidationEditText paramLanvetroValidationEditText4, TextInputLayout paramTextInputLayout4, LinearLayout paramLinearLayout3) {
    this.rootView = paramNestedScrollView;
    this.addressesManualInputContainer = paramLinearLayout1;
    this.countryInput = paramTextInputLayout1;
    this.countryInputEditText = paramLanvetroValidationEditText1;
    this.countryInputImage = paramAppCompatImageView;
    this.extraFieldsPhoneNumber = paramPhoneNumberFieldsBinding;
    this.findAddressButton = paramMaterialButton;
    this.findAddressesContainer = paramLinearLayout2;
    this.firstName = paramLanvetroValidationEditText2;
    this.firstNameInput = paramTextInputLayout2;
    this.lastName = paramLanvetroValidationEditText3;
    this.lastNameInput = paramTextInputLayout3;
    this.startTypingAddressEdit = paramLanvetroValidationEditText4;
    this.startTypingAddressInput = paramTextInputLayout4;
    this.startTypingAddressLayout = paramLinearLayout3;
  }
  
  /**
   * Lookups go through ViewBindings.findChildViewById, which searches below paramView; paramView
   * itself must be a NestedScrollView.
   */
  public static AddressFormBinding bind(View paramView) {
    // Holds the id currently looked up so a missing view can be reported by name.
    int i = R.id.addresses_manual_input_container;
    LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(paramView, R.id.addresses_manual_input_container);
    if (linearLayout1 != null) {
      i = R.id.country_input;
      TextInputLayout textInputLayout1 = (TextInputLayout)ViewBindings.findChildViewById(paramView, R.id.country_input);
      if (textInputLayout1 != null) {
        i = R.id.country_input_edit_text;
        LanvetroValidationEditText lanvetroValidationEditText1 = (LanvetroValidationEditText)ViewBindings.findChildViewById(paramView, R.id.country_input_edit_text);
        if (lanvetroValidationEditText1 != null) {
          i = R.id.country_input_image;
          AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(paramView, R.id.country_input_image);
          if (appCompatImageView != null) {
            i = R.id.extra_fields_phone_number;
            // The phone-number block is first found as a plain View and then wrapped by
            // PhoneNumberFieldsBinding.bind, which applies its own required-view checks to that
            // subtree.
            View view1 = ViewBindings.findChildViewById(paramView, R.id.extra_fields_phone_number);
            if (view1 != null) {
              PhoneNumberFieldsBinding phoneNumberFieldsBinding = PhoneNumberFieldsBinding.bind(view1);
              i = R.id.find_address_button;
              MaterialButton materialButton = (MaterialButton)ViewBindings.findChildViewById(paramView, R.id.find_address_button);
              if (materialButton != null) {
                i = R.id.find_addresses_container;
                LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(paramView, R.id.find_addresses_container);
                if (linearLayout2 != null) {
                  i = R.id.first_name;
                  LanvetroValidationEditText lanvetroValidationEditText2 = (LanvetroValidationEditText)ViewBindings.findChildViewById(paramView, R.id.first_name);
                  if (lanvetroValidationEditText2 != null) {
                    i = R.id.first_name_input;
                    TextInputLayout textInputLayout2 = (TextInputLayout)ViewBindings.findChildViewById(paramView, R.id.first_name_input);
                    if (textInputLayout2 != null) {
                      i = R.id.last_name;
                      LanvetroValidationEditText lanvetroValidationEditText3 = (LanvetroValidationEditText)ViewBindings.findChildViewById(paramView, R.id.last_name);
                      if (lanvetroValidationEditText3 != null) {
                        i = R.id.last_name_input;
                        TextInputLayout textInputLayout3 = (TextInputLayout)ViewBindings.findChildViewById(paramView, R.id.last_name_input);
                        if (textInputLayout3 != null) {
                          i = R.id.start_typing_address_edit;
                          LanvetroValidationEditText lanvetroValidationEditText4 = (LanvetroValidationEditText)ViewBindings.findChildViewById(paramView, R.id.start_typing_address_edit);
                          if (lanvetroValidationEditText4 != null) {
                            i = R.id.start_typing_address_input;
                            TextInputLayout textInputLayout4 = (TextInputLayout)ViewBindings.findChildViewById(paramView, R.id.start_typing_address_input);
                            if (textInputLayout4 != null) {
                              i = R.id.start_typing_address_layout;
                              LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(paramView, R.id.start_typing_address_layout);
                              // Reaching this test means the thirteen earlier lookups all
                              // succeeded; only start_typing_address_layout remains unchecked.
                              if (linearLayout3 != null)
                                return new AddressFormBinding((NestedScrollView)paramView, linearLayout1, textInputLayout1, lanvetroValidationEditText1, appCompatImageView, phoneNumberFieldsBinding, materialButton, linearLayout2, lanvetroValidationEditText2, textInputLayout2, lanvetroValidationEditText3, textInputLayout3, lanvetroValidationEditText4, textInputLayout4, linearLayout3); 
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
    // i still holds the id of the lookup that failed. For example, if first_name is absent, the
    // nested checks fall through with i = R.id.first_name, and the message names that resource.
    String resourceName = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
