/*
 * View binding, with no variables and no rebinds, for an info layout: a text view and an included
 * warning layout under a root LinearLayout. inflate creates the views and bind looks up each child
 * by id. If a child is missing, bind throws with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;
import androidx.viewbinding.ViewBindings;

public final class KlarnaInfoBinding {
  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WarningViewBinding warningBinding;

  public KlarnaInfoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView infoText,
      @NonNull WarningViewBinding warningBinding) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.warningBinding = warningBinding;
  }

  @NonNull
  public static KlarnaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout's own root, which bind needs; the
    // attach is then done by hand.
    View root = inflater.inflate(R.layout.klarna_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KlarnaInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was missing; lookups
    // stop at the first miss.
    missingId: {
      id = R.id.klarna_info;
      AppCompatTextView infoText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.layout_warning;
      View layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }
      WarningViewBinding warningBinding = WarningViewBinding.bind(layoutWarning);

      // The root must itself be a LinearLayout, otherwise this cast throws.
      return new KlarnaInfoBinding((LinearLayout) rootView, infoText, warningBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
