/*
 * Binds an already inflated global_dob by finding the date-of-birth input and the underage warning
 * inside it; the root must be a LinearLayout. If either id is not found, binding fails with a
 * NullPointerException naming it. The input is looked up first, so it is the one reported when
 * both are missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Binding for global_dob, the date-of-birth field with its underage warning.
 */
public final class DobGlobalBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dobEditText;

  @NonNull
  public final AppCompatTextView underageWarning;

  public DobGlobalBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText dobEditText,
      @NonNull AppCompatTextView underageWarning) {
    this.rootView = rootView;
    this.dobEditText = dobEditText;
    this.underageWarning = underageWarning;
  }

  @NonNull
  public static DobGlobalBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the message names the one that failed.
    int id;
    missingId: {
      id = R.id.dob_edit_text;
      TextInputEditText dobEditText = ViewBindings.findChildViewById(rootView, id);
      if (dobEditText == null) {
        break missingId;
      }

      id = R.id.underage_warning;
      AppCompatTextView underageWarning = ViewBindings.findChildViewById(rootView, id);
      if (underageWarning == null) {
        break missingId;
      }

      return new DobGlobalBinding((LinearLayout) rootView, dobEditText, underageWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
