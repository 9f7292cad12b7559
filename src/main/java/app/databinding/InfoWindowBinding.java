/*
 * A view binding for the click-and-collect info window, a card holding a pin image and a supplier
 * label. bind finds the pin, then the supplier text, and builds the binding from the root cast to
 * CardView. If either is absent it throws a NullPointerException naming the first missing ID.
 * inflate creates the card and hands its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import com.poqstudio.app.platform.lanvetro.R;

public final class InfoWindowBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView pin;

  @NonNull
  public final AppCompatTextView supplier;

  public InfoWindowBinding(@NonNull CardView rootView, @NonNull AppCompatImageView pin,
      @NonNull AppCompatTextView supplier) {
    this.rootView = rootView;
    this.pin = pin;
    this.supplier = supplier;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R is the same class as the imported one, so the layout reference matches
    // the other lookups.
    View root = inflater.inflate(com.poqstudio.app.platform.lanvetro.R.layout.view_infowindow_click_and_collect,
        parent, false);
    // Attaching by hand keeps the root returned by inflate as the card itself; a null parent with
    // attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up each required child; the first missing one is named in the exception.
  @NonNull
  public static InfoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pin is checked before the supplier, so it is the one reported when both are absent.
      id = R.id.pin;
      AppCompatImageView pin = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.supplier;
      AppCompatTextView supplier = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (supplier == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new InfoWindowBinding((CardView) rootView, pin, supplier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
