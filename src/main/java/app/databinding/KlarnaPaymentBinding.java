/*
 * Holds the payment layout's RelativeLayout root, its action button and the payment view from the
 * Klarna SDK. inflate builds the layout, adds it to a parent on request and passes the root to
 * bind, which finds both children by id or throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class KlarnaPaymentBinding {
  public final RelativeLayout rootView;

  public final LanvetroButton klarnaPaymentButton;

  public final KlarnaPaymentView paymentView;

  public KlarnaPaymentBinding(final RelativeLayout rootView,
      final LanvetroButton klarnaPaymentButton,
      final KlarnaPaymentView paymentView) {
    this.rootView = rootView;
    this.klarnaPaymentButton = klarnaPaymentButton;
    this.paymentView = paymentView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static KlarnaPaymentBinding inflate(final LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached and the root gets no
    // layout params from a parent during inflation.
    return inflate(inflater, null, false);
  }

  public static KlarnaPaymentBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_klarna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the button, then the payment view; if both are found the root is cast to
   * RelativeLayout and wrapped, otherwise a NullPointerException names the missing id.
   */
  public static KlarnaPaymentBinding bind(final View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    missingId: {
      id = R.id.klarna_payment_button;
      final LanvetroButton klarnaPaymentButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.klarna_payment_button);
      if (klarnaPaymentButton == null) {
        break missingId;
      }

      id = R.id.payment_view;
      final KlarnaPaymentView paymentView = (KlarnaPaymentView) ViewBindings.findChildViewById(rootView, R.id.payment_view);
      if (paymentView == null) {
        break missingId;
      }

      return new KlarnaPaymentBinding((RelativeLayout) rootView, klarnaPaymentButton, paymentView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
