/*
 * A view binding for one delivery option row in the delivery option layout. bind looks up each
 * required child by ID in a fixed order. On the first one not found it leaves the labelled block
 * and throws a NullPointerException naming that ID's resource. When all are found it builds the
 * binding from the root, cast to ConstraintLayout, and those children. inflate creates the row and
 * hands its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class DeliveryOptionBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deliveryExpected;

  /**
   * Holds the same ConstraintLayout as rootView; bind passes the root here instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout preciseContainer;

  @NonNull
  public final AppCompatImageView preciseIcon;

  @NonNull
  public final LanvetroValidationEditText preciseEditText;

  @NonNull
  public final TextInputLayout preciseInput;

  @NonNull
  public final UnderlineableTextButton premierButton;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final MaterialRadioButton radio;

  @NonNull
  public final AppCompatTextView title;

  public DeliveryOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deliveryExpected, @NonNull ConstraintLayout preciseContainer,
      @NonNull AppCompatImageView preciseIcon, @NonNull LanvetroValidationEditText preciseEditText,
      @NonNull TextInputLayout preciseInput, @NonNull UnderlineableTextButton premierButton,
      @NonNull AppCompatTextView price, @NonNull MaterialRadioButton radio,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.deliveryExpected = deliveryExpected;
    this.preciseContainer = preciseContainer;
    this.preciseIcon = preciseIcon;
    this.preciseEditText = preciseEditText;
    this.preciseInput = preciseInput;
    this.premierButton = premierButton;
    this.price = price;
    this.radio = radio;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the row's own root rather than the
    // parent. Attaching is then done by hand with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_delivery_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up each required child; the first missing one is named in the exception.
  @NonNull
  public static DeliveryOptionBinding bind(@NonNull View rootView) {
    // Records the ID being searched so that the code after the block can name the view that was
    // missing.
    int id;
    // Each break leaves this block with id still set to the failed lookup. For example, if both
    // price and radio are absent, price is checked first and is the one reported.
    missingId: {
      id = R.id.delivery_option_expected;
      AppCompatTextView deliveryExpected = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryExpected == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. The same value
      // later becomes preciseContainer.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.delivery_option_precise_delivery_icon;
      AppCompatImageView preciseIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (preciseIcon == null) {
        break missingId;
      }

      id = R.id.delivery_option_precise_edit_text;
      LanvetroValidationEditText preciseEditText = (LanvetroValidationEditText) ViewBindings.findChildViewById(rootView, id);
      if (preciseEditText == null) {
        break missingId;
      }

      id = R.id.delivery_option_precise_input;
      TextInputLayout preciseInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (preciseInput == null) {
        break missingId;
      }

      id = R.id.delivery_option_premier_button;
      UnderlineableTextButton premierButton = (UnderlineableTextButton) ViewBindings.findChildViewById(rootView, id);
      if (premierButton == null) {
        break missingId;
      }

      id = R.id.delivery_option_price;
      AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.delivery_option_radio;
      MaterialRadioButton radio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.delivery_option_title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed.
      return new DeliveryOptionBinding((ConstraintLayout) rootView, deliveryExpected, root,
          preciseIcon, preciseEditText, preciseInput, premierButton, price, radio, title);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
