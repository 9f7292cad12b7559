/*
 * Holds typed references to the views of the address-book row layout so callers skip repeated
 * lookups. Callers either call inflate, which inflates row_address_book and hands its root to
 * bind, or call bind on a view already inflated from that layout. bind looks up all seven children
 * by id and throws a NullPointerException naming the first one absent. Otherwise it passes them
 * with the root to the constructor, and from then on the final fields tie the binding to that one
 * view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class AddressBookRowBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LanvetroButton addressDeleteButton;

  @NonNull
  public final LanvetroButton addressEditButton;

  @NonNull
  public final AppCompatTextView addressPreviewLabel;

  @NonNull
  public final AppCompatImageView addressSelectedIcon;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final MaterialCheckBox defaultAddressCheckBox;

  @NonNull
  public final View divider;

  public AddressBookRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LanvetroButton addressDeleteButton, @NonNull LanvetroButton addressEditButton,
      @NonNull AppCompatTextView addressPreviewLabel,
      @NonNull AppCompatImageView addressSelectedIcon, @NonNull LinearLayout buttonContainer,
      @NonNull MaterialCheckBox defaultAddressCheckBox, @NonNull View divider) {
    this.rootView = rootView;
    this.addressDeleteButton = addressDeleteButton;
    this.addressEditButton = addressEditButton;
    this.addressPreviewLabel = addressPreviewLabel;
    this.addressSelectedIcon = addressSelectedIcon;
    this.buttonContainer = buttonContainer;
    this.defaultAddressCheckBox = defaultAddressCheckBox;
    this.divider = divider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params for
    // the root, and it returns the row itself rather than parent, which is what bind needs.
    // Because the root is then added by hand, parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_address_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBookRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so after a break id still holds the view that was
    // absent. Lookups run in this fixed order and stop at the first miss.
    missingId: {
      id = R.id.address_delete_button;
      LanvetroButton addressDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (addressDeleteButton == null) {
        break missingId;
      }

      id = R.id.address_edit_button;
      LanvetroButton addressEditButton = ViewBindings.findChildViewById(rootView, id);
      if (addressEditButton == null) {
        break missingId;
      }

      id = R.id.address_preview_label;
      AppCompatTextView addressPreviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressPreviewLabel == null) {
        break missingId;
      }

      // The address_selected id fills the addressSelectedIcon field, so the field name cannot be
      // read off the id here.
      id = R.id.address_selected;
      AppCompatImageView addressSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressSelectedIcon == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.default_address_check_box;
      MaterialCheckBox defaultAddressCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (defaultAddressCheckBox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; binding any other root type
      // throws ClassCastException even when every child exists.
      return new AddressBookRowBinding((RelativeLayout) rootView, addressDeleteButton,
          addressEditButton, addressPreviewLabel, addressSelectedIcon, buttonContainer,
          defaultAddressCheckBox, divider);
    }
    // getResourceName returns the full package:type/entry form, so a missing edit button yields a
    // message ending in id/address_edit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
