/*
 * Wraps the view_payment_footer layout in typed references to its FrameLayout root and twenty-one
 * required child views. inflate creates the tree and hands the root to bind. bind looks up every
 * child by ID in a fixed order and wraps the google_pay_button subtree in a
 * RelativeLayoutBinding2. Only then does it call the constructor. If any lookup returns null, bind
 * stops at that view and throws a NullPointerException naming its resource, so it never returns a
 * partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class PaymentFooterBinding {
  /**
   * When built by bind, this is the view that was passed in, cast to FrameLayout.
   */
  public final FrameLayout rootView;

  public final RelativeLayout cashOnDeliveryLayout;

  /**
   * Bound from the cash_on_delivery_text_view ID. Several fields drop the _text_view or _button
   * suffix of their ID, so search the layout by ID, not by field name.
   */
  public final AppCompatTextView cashOnDeliveryText;

  public final AppCompatTextView cashOnDeliveryValue;

  public final AppCompatTextView deliveryTitle;

  public final AppCompatTextView giftVoucherReductions;

  public final RelativeLayout giftVoucherSummary;

  public final AppCompatTextView giftVoucherTitle;

  /**
   * A nested binding for the google_pay_button subtree rather than a View; reach that subtree's
   * views through it.
   */
  public final RelativeLayoutBinding2 googlePay;

  public final AppCompatTextView orGooglePay;

  public final LanvetroButton orderPaymentButton;

  public final AppCompatTextView paymentCheckoutOrderTaxes;

  public final AppCompatTextView paymentCheckoutOrderTotal;

  public final AppCompatTextView paymentCheckoutSubtotal;

  public final AppCompatTextView paymentCheckoutTax;

  public final AppCompatTextView paymentDeliveryTotal;

  public final LinearLayout paymentDiscountLabel;

  public final LinearLayout paymentDiscountPrice;

  public final AppCompatTextView storeCreditReductions;

  public final RelativeLayout storeCreditSummary;

  public final AppCompatTextView storeCreditText;

  public final AppCompatTextView taxTitle;

  public PaymentFooterBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout cashOnDeliveryLayout, @NonNull AppCompatTextView cashOnDeliveryText,
      @NonNull AppCompatTextView cashOnDeliveryValue, @NonNull AppCompatTextView deliveryTitle,
      @NonNull AppCompatTextView giftVoucherReductions,
      @NonNull RelativeLayout giftVoucherSummary, @NonNull AppCompatTextView giftVoucherTitle,
      @NonNull RelativeLayoutBinding2 googlePay, @NonNull AppCompatTextView orGooglePay,
      @NonNull LanvetroButton orderPaymentButton,
      @NonNull AppCompatTextView paymentCheckoutOrderTaxes,
      @NonNull AppCompatTextView paymentCheckoutOrderTotal,
      @NonNull AppCompatTextView paymentCheckoutSubtotal,
      @NonNull AppCompatTextView paymentCheckoutTax,
      @NonNull AppCompatTextView paymentDeliveryTotal,
      @NonNull LinearLayout paymentDiscountLabel, @NonNull LinearLayout paymentDiscountPrice,
      @NonNull AppCompatTextView storeCreditReductions,
      @NonNull RelativeLayout storeCreditSummary, @NonNull AppCompatTextView storeCreditText,
      @NonNull AppCompatTextView taxTitle) {
    this.rootView = rootView;
    this.cashOnDeliveryLayout = cashOnDeliveryLayout;
    this.cashOnDeliveryText = cashOnDeliveryText;
    this.cashOnDeliveryValue = cashOnDeliveryValue;
    this.deliveryTitle = deliveryTitle;
    this.giftVoucherReductions = giftVoucherReductions;
    this.giftVoucherSummary = giftVoucherSummary;
    this.giftVoucherTitle = giftVoucherTitle;
    this.googlePay = googlePay;
    this.orGooglePay = orGooglePay;
    this.orderPaymentButton = orderPaymentButton;
    this.paymentCheckoutOrderTaxes = paymentCheckoutOrderTaxes;
    this.paymentCheckoutOrderTotal = paymentCheckoutOrderTotal;
    this.paymentCheckoutSubtotal = paymentCheckoutSubtotal;
    this.paymentCheckoutTax = paymentCheckoutTax;
    this.paymentDeliveryTotal = paymentDeliveryTotal;
    this.paymentDiscountLabel = paymentDiscountLabel;
    this.paymentDiscountPrice = paymentDiscountPrice;
    this.storeCreditReductions = storeCreditReductions;
    this.storeCreditSummary = storeCreditSummary;
    this.storeCreditText = storeCreditText;
    this.taxTitle = taxTitle;
  }

  /**
   * There is no inflater-only overload; pass a null parent with attachToParent false to get a
   * detached footer.
   */
  @NonNull
  public static PaymentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params while the root stays detached. The
    // explicit addView below then attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_payment_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static PaymentFooterBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the first view
    // that was missing.
    int id;
    // Leaving this labeled block by break skips the constructor call and falls through to the
    // exception below; the only other exit is the return.
    missingId: {
      id = R.id.cash_on_delivery_layout;
      RelativeLayout cashOnDeliveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryLayout == null) {
        break missingId;
      }

      id = R.id.cash_on_delivery_text_view;
      AppCompatTextView cashOnDeliveryText = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryText == null) {
        break missingId;
      }

      id = R.id.cash_on_delivery_value_text_view;
      AppCompatTextView cashOnDeliveryValue = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryValue == null) {
        break missingId;
      }

      id = R.id.delivery_title;
      AppCompatTextView deliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTitle == null) {
        break missingId;
      }

      id = R.id.gift_voucher_reductions;
      AppCompatTextView giftVoucherReductions = ViewBindings.findChildViewById(rootView, id);
      if (giftVoucherReductions == null) {
        break missingId;
      }

      id = R.id.gift_voucher_summary;
      RelativeLayout giftVoucherSummary = ViewBindings.findChildViewById(rootView, id);
      if (giftVoucherSummary == null) {
        break missingId;
      }

      id = R.id.gift_voucher_title;
      AppCompatTextView giftVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftVoucherTitle == null) {
        break missingId;
      }

      // Fetched as a plain View because the footer keeps a binding for this subtree, not the view
      // itself.
      id = R.id.google_pay_button;
      View googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even if a later view
      // turns out to be missing.
      RelativeLayoutBinding2 binding_googlePay = RelativeLayoutBinding2.bind(googlePay);

      id = R.id.or_google_pay;
      AppCompatTextView orGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (orGooglePay == null) {
        break missingId;
      }

      id = R.id.order_payment_button;
      LanvetroButton orderPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentButton == null) {
        break missingId;
      }

      id = R.id.payment_checkout_order_taxes;
      AppCompatTextView paymentCheckoutOrderTaxes = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckoutOrderTaxes == null) {
        break missingId;
      }

      id = R.id.payment_checkout_order_total;
      AppCompatTextView paymentCheckoutOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckoutOrderTotal == null) {
        break missingId;
      }

      id = R.id.payment_checkout_subtotal;
      AppCompatTextView paymentCheckoutSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckoutSubtotal == null) {
        break missingId;
      }

      id = R.id.payment_checkout_tax;
      AppCompatTextView paymentCheckoutTax = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckoutTax == null) {
        break missingId;
      }

      id = R.id.payment_delivery_total;
      AppCompatTextView paymentDeliveryTotal = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeliveryTotal == null) {
        break missingId;
      }

      id = R.id.payment_discount_label;
      LinearLayout paymentDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentDiscountLabel == null) {
        break missingId;
      }

      id = R.id.payment_discount_price;
      LinearLayout paymentDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentDiscountPrice == null) {
        break missingId;
      }

      id = R.id.store_credit_reductions;
      AppCompatTextView storeCreditReductions = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditReductions == null) {
        break missingId;
      }

      id = R.id.store_credit_summary;
      RelativeLayout storeCreditSummary = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditSummary == null) {
        break missingId;
      }

      id = R.id.store_credit_text;
      AppCompatTextView storeCreditText = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditText == null) {
        break missingId;
      }

      id = R.id.tax_title;
      AppCompatTextView taxTitle = ViewBindings.findChildViewById(rootView, id);
      if (taxTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. If the root passed to bind is another
      // type, the cast to FrameLayout throws ClassCastException. Argument order must match the
      // constructor exactly, since many neighbouring parameters share a type and a swap would not
      // fail to compile.
      return new PaymentFooterBinding((FrameLayout) rootView, cashOnDeliveryLayout,
          cashOnDeliveryText, cashOnDeliveryValue, deliveryTitle, giftVoucherReductions,
          giftVoucherSummary, giftVoucherTitle, binding_googlePay, orGooglePay, orderPaymentButton,
          paymentCheckoutOrderTaxes, paymentCheckoutOrderTotal, paymentCheckoutSubtotal,
          paymentCheckoutTax, paymentDeliveryTotal, paymentDiscountLabel, paymentDiscountPrice,
          storeCreditReductions, storeCreditSummary, storeCreditText, taxTitle);
    }
    // Worked case: if only tax_title is missing, the twenty lookups before it succeed and id is
    // R.id.tax_title. The message is the prefix followed by that ID's full resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
