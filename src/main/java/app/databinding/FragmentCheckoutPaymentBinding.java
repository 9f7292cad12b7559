/*
 * Holds typed references to the views of the checkout payment screen, plus the basket, product and
 * listener values bound to that layout. A caller gets an instance from one of the static inflate
 * methods. Those methods hand the layout resource to ViewDataBinding.inflateInternal, and the
 * resulting instance is cast to this type. Each view reference is fixed in the constructor. The
 * four bound values change only through abstract setters, which a concrete subclass implements.
 * Inflate first, then call the setters so the layout has data to show.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView;
import com.lanvetro.app.checkout.payment.views.storecredit.StoreCreditView;
import com.lanvetro.app.checkout.views.OverviewFooter;
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import payment.PaymentMethodListener;

/**
 * Abstract because the setters and the logic that pushes the bound values into the views belong to
 * a subclass. This type only declares the shape that callers code against.
 */
public abstract class FragmentCheckoutPaymentBinding extends ViewDataBinding {
  /**
   * Public and mutable, and null until a setter or direct assignment stores a value. getBasket
   * returns this field as it is, so callers must handle null before the first bind.
   */
  public Basket basket;

  /**
   * Same contract as basket: it stays null until set, and getPdpProduct reads it directly without
   * any copy or check.
   */
  public PDPProduct pdpProduct;

  /**
   * No getter is declared for this listener or for onClickListener. They are reached through the
   * public fields or written through the abstract setters.
   */
  public PaymentMethodListener paymentMethodListener;

  public View.OnClickListener onClickListener;

  /**
   * Every view field is final and assigned exactly once, in the constructor. The reference
   * therefore cannot be swapped after inflation, though the view's own state can still change.
   */
  public final LanvetroButton backButton;

  public final LanvetroButton payButton;

  public final BagOverviewView bagOverview;

  public final View divider;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final RelativeLayout headerLayout;

  public final AppCompatTextView totalLabel;

  public final AppCompatTextView totalValue;

  public final LinearLayout summaryLayout;

  public final LanvetroButton editPaymentButton;

  public final LanvetroButton applyVoucherButton;

  public final LanvetroButton removeVoucherButton;

  public final LanvetroButton secondaryButton;

  public final LinearLayout voucherLayout;

  public final AppCompatTextView voucherLabel;

  public final AppCompatTextView voucherValue;

  public final AppCompatTextView deliveryLabel;

  public final AppCompatTextView deliveryValue;

  public final RelativeLayout detailsLayout;

  public final LanvetroButton confirmButton;

  public final AppCompatTextView detailsText;

  public final MaterialTextView formTitle;

  public final MaterialTextView firstFieldLabel;

  public final TextInputEditText firstFieldInput;

  public final MaterialTextView secondFieldLabel;

  public final TextInputLayout firstFieldLayout;

  public final ConstraintLayout formLayout;

  public final TextInputEditText secondFieldInput;

  public final TextInputLayout secondFieldLayout;

  public final RecyclerView paymentMethodList;

  public final AppCompatTextView errorText;

  public final AppCompatTextView helperText;

  public final AppCompatImageView paymentIcon;

  public final OverviewFooter overviewFooter;

  public final CardView cardContainer;

  public final PaymentHostView paymentHostView;

  public final CardView paymentCard;

  public final AppCompatTextView paymentTitle;

  public final AppCompatTextView paymentSubtitle;

  public final ContentAssetView contentAsset;

  public final AppCompatTextView storeCreditTitle;

  public final CardView storeCreditCard;

  public final StoreCreditView storeCreditView;

  public final TermsAndPrivacy termsAndPrivacy;

  /**
   * Receives the root view and every child view already looked up from the layout.
   * _localFieldCount is passed on to ViewDataBinding, which uses it to size its tracking of
   * observable bound values.
   */
  public FragmentCheckoutPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LanvetroButton backButton, LanvetroButton payButton, BagOverviewView bagOverview, View divider,
      AppCompatTextView titleText, AppCompatTextView subtitleText, RelativeLayout headerLayout,
      AppCompatTextView totalLabel, AppCompatTextView totalValue, LinearLayout summaryLayout,
      LanvetroButton editPaymentButton, LanvetroButton applyVoucherButton, LanvetroButton removeVoucherButton,
      LanvetroButton secondaryButton, LinearLayout voucherLayout, AppCompatTextView voucherLabel,
      AppCompatTextView voucherValue, AppCompatTextView deliveryLabel, AppCompatTextView deliveryValue,
      RelativeLayout detailsLayout, LanvetroButton confirmButton, AppCompatTextView detailsText,
      MaterialTextView formTitle, MaterialTextView firstFieldLabel, TextInputEditText firstFieldInput,
      MaterialTextView secondFieldLabel, TextInputLayout firstFieldLayout, ConstraintLayout formLayout,
      TextInputEditText secondFieldInput, TextInputLayout secondFieldLayout, RecyclerView paymentMethodList,
      AppCompatTextView errorText, AppCompatTextView helperText, AppCompatImageView paymentIcon,
      OverviewFooter overviewFooter, CardView cardContainer, PaymentHostView paymentHostView,
      CardView paymentCard, AppCompatTextView paymentTitle, AppCompatTextView paymentSubtitle,
      ContentAssetView contentAsset, AppCompatTextView storeCreditTitle, CardView storeCreditCard,
      StoreCreditView storeCreditView, TermsAndPrivacy termsAndPrivacy) {
    // The superclass must receive the component, root and field count before any field is
    // assigned, as Java requires super to run first. The assignments below then copy each
    // parameter into its same-named field, one to one.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.payButton = payButton;
    this.bagOverview = bagOverview;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
    this.summaryLayout = summaryLayout;
    this.editPaymentButton = editPaymentButton;
    this.applyVoucherButton = applyVoucherButton;
    this.removeVoucherButton = removeVoucherButton;
    this.secondaryButton = secondaryButton;
    this.voucherLayout = voucherLayout;
    this.voucherLabel = voucherLabel;
    this.voucherValue = voucherValue;
    this.deliveryLabel = deliveryLabel;
    this.deliveryValue = deliveryValue;
    this.detailsLayout = detailsLayout;
    this.confirmButton = confirmButton;
    this.detailsText = detailsText;
    this.formTitle = formTitle;
    this.firstFieldLabel = firstFieldLabel;
    this.firstFieldInput = firstFieldInput;
    this.secondFieldLabel = secondFieldLabel;
    this.firstFieldLayout = firstFieldLayout;
    this.formLayout = formLayout;
    this.secondFieldInput = secondFieldInput;
    this.secondFieldLayout = secondFieldLayout;
    this.paymentMethodList = paymentMethodList;
    this.errorText = errorText;
    this.helperText = helperText;
    this.paymentIcon = paymentIcon;
    this.overviewFooter = overviewFooter;
    this.cardContainer = cardContainer;
    this.paymentHostView = paymentHostView;
    this.paymentCard = paymentCard;
    this.paymentTitle = paymentTitle;
    this.paymentSubtitle = paymentSubtitle;
    this.contentAsset = contentAsset;
    this.storeCreditTitle = storeCreditTitle;
    this.storeCreditCard = storeCreditCard;
    this.storeCreditView = storeCreditView;
    this.termsAndPrivacy = termsAndPrivacy;
  }

  /**
   * Uses DataBindingUtil's default binding component, so most callers need only the inflater and
   * parent. With attachToRoot false, the root is used for layout parameters only and the inflated
   * view is not added to it.
   */
  public static FragmentCheckoutPaymentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller supply an explicit binding component instead of the default one. The overload
   * above delegates here with DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static FragmentCheckoutPaymentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds as long as this layout resource is the one tied to this binding type.
    // Pointing it at a different layout would make the cast fail at run time.
    return (FragmentCheckoutPaymentBinding) ViewDataBinding.inflateInternal(inflater,
        com.poqstudio.app.platform.lanvetro.R.layout.fragment_checkout_payment, root, attachToRoot, component);
  }

  /**
   * Returns the last stored basket, or null if none was ever set.
   */
  public Basket getBasket() {
    return basket;
  }

  public PDPProduct getPdpProduct() {
    return pdpProduct;
  }

  /**
   * The subclass's implementation is expected to store the value and refresh the views that depend
   * on it. Setting the public field directly skips that refresh.
   */
  public abstract void setBasket(Basket basket);

  public abstract void setPdpProduct(PDPProduct pdpProduct);

  /**
   * The click listener is stored only through the subclass's implementation of this method.
   * Assigning the public field instead bypasses whatever wiring that implementation performs.
   */
  public abstract void setOnClickListener(View.OnClickListener onClickListener);

  /**
   * Like the other setters, this is declared abstract. How the listener reaches the views depends
   * on the subclass.
   */
  public abstract void setPaymentMethodListener(PaymentMethodListener paymentMethodListener);
}
