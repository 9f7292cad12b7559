/*
 * Gives typed access to the quantity control's root LinearLayout, its decrement and increment
 * buttons and its count text, all found by id under a given root view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import com.poqstudio.app.platform.lanvetro.R;

public final class QuantityBinding {
  @NonNull
  public final AppCompatImageButton decrementButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton incrementButton;

  @NonNull
  public final AppCompatTextView quantityText;

  public QuantityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton decrementButton,
      @NonNull AppCompatImageButton incrementButton, @NonNull AppCompatTextView quantityText) {
    this.rootView = rootView;
    this.decrementButton = decrementButton;
    this.incrementButton = incrementButton;
    this.quantityText = quantityText;
  }

  @NonNull
  public static QuantityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order decrement, increment, quantity, and stop at the first view not
    // found. For example, with the decrement button present but no increment button, id still
    // holds R.id.increment when the block is left.
    missingId: {
      id = R.id.decrement;
      AppCompatImageButton decrementButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.increment;
      AppCompatImageButton incrementButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.quantity;
      AppCompatTextView quantityText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new QuantityBinding((LinearLayout) rootView, decrementButton, incrementButton,
          quantityText);
    }
    // Reached only after a break. getResourceName turns the recorded id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
