/*
 * A view binding for the iDEAL payment view, holding the Adyen bank spinner, a loading progress
 * bar and a nested warning binding. bind looks up the spinner, the progress bar and the warning
 * view in that order. It wraps the warning view with WarningViewBinding.bind and builds the
 * binding from the root, cast to LinearLayout. The first missing ID leaves the block and throws a
 * NullPointerException naming that resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.adyen.checkout.ideal.IdealSpinnerView;
import com.poqstudio.app.platform.lanvetro.R;

public final class IdealPaymentViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IdealSpinnerView idealSpinner;

  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * Nested binding for the warning layout, not a plain view.
   */
  @NonNull
  public final WarningViewBinding layoutWarning;

  public IdealPaymentViewBinding(@NonNull LinearLayout rootView,
      @NonNull IdealSpinnerView idealSpinner, @NonNull ProgressBar loadingSpinner,
      @NonNull WarningViewBinding layoutWarning) {
    this.rootView = rootView;
    this.idealSpinner = idealSpinner;
    this.loadingSpinner = loadingSpinner;
    this.layoutWarning = layoutWarning;
  }

  @NonNull
  public static IdealPaymentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout root, and attaches manually only when
    // requested.
    View root = inflater.inflate(R.layout.view_ideal_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up each required child; the first missing one is named in the exception.
  @NonNull
  public static IdealPaymentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The spinner is checked first, then the progress bar, then the warning layout; that order
      // decides which ID the exception names.
      id = R.id.ideal_payment_spinner;
      IdealSpinnerView idealSpinner = (IdealSpinnerView) ViewBindings.findChildViewById(rootView, id);
      if (idealSpinner == null) {
        break missingId;
      }

      id = R.id.ideal_spinner_loading;
      ProgressBar loadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      View layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }
      // Runs only after the warning view is found; any failure inside WarningViewBinding.bind
      // happens before the outer binding is built.
      WarningViewBinding binding_layoutWarning = WarningViewBinding.bind(layoutWarning);

      return new IdealPaymentViewBinding((LinearLayout) rootView, idealSpinner, loadingSpinner,
          binding_layoutWarning);
    }
    // Every break arrives here with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
