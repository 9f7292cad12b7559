/*
 * Cash-on-delivery payment view that shows the fee text and runs the order flow. pay checks the
 * store's cash-on-delivery account for the saved email. continuePayment then sets the basket
 * email, adds a payment instrument, commits the order and completes it. payJigsawCards settles
 * each Jigsaw card in turn before reporting the final order response. paymentMethodId is set only
 * when a fee is assigned, and all subscriptions share one CompositeDisposable that is cleared on
 * detach.
 */
package cashondelivery

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.checkout.BasketManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.CashOnDeliveryPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import payment.PaymentComponent
import app.databinding.CodPaymentBinding
import dialogs.DialogHelper
import api.BoopiFacadeProvider
import helpers.PaymentMethodHelper
import logging.CrashLogger
import payment.PaymentListener
import app.core.AppPreferences
import io.reactivex.disposables.CompositeDisposable
import app.checkout2.ContextHelper
import app.checkout2.PriceFormatter
import java.util.Locale

class CashOnDeliveryView @JvmOverloads constructor(
        context: Context
) : FrameLayout(context), PaymentComponent {
    private val disposables = CompositeDisposable()
    /**
     * Assigned only in updateFeeText; reading it before a non-null fee is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentMethodId: String
    lateinit var listener: PaymentListener
    private var binding: CodPaymentBinding
    /**
     * Each assignment refreshes the fee text and payment method id; assigning null leaves both as
     * they were.
     */
    var payOnDeliveryFee: PDPProduct? = null
        set(value) {
            field = value
            updateFeeText()
        }

    init {
        binding = CodPaymentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun pay(responseListener: PaymentListener) {
        this.listener = responseListener
        listener.onLoadingChanged(true)

        // The basket and email are read once here and reused by continuePayment after the account
        // check.
        val basket = BasketManager.getInstance().getBasket(context)
        val email = SecurePrefs.getInstance(context).email
        disposables.add(BoopiFacadeProvider.getFacade(context).checkCashOnDeliveryAccount(
                SettingsRepo(context).getStore().name.lowercase(Locale.getDefault()),
                email
        ).subscribe(
                { result ->
                    if (result.success) {
                        // A check result with success set ends the flow here with a general error;
                        // any other result continues to payment.
                        listener.showGeneralError()
                    } else {
                        continuePayment(basket, email)
                    }
                },
                {
                    // Something went wrong checking the CoD account.
                    // Proceed regardless.
                    continuePayment(basket, email)
                }
        ))
    }

    private fun continuePayment(basket: Basket, email: String) {
        // Steps run in sequence: set the basket email, add the instrument, save the updated
        // basket, commit, then complete the order. A failure at any step skips the rest and
        // reaches the error handler below.
        disposables.add(BoopiFacadeProvider.getFacade(context).setBasketEmailSingle(email, basket.basket_id).flatMap { bask ->
            val customerId: String = AppPreferences.getInstance(context).customerId!!
            val request = BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, null, paymentMethodId)
            BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(context, customerId, request)
        }
                .doOnSuccess { newBasket -> BasketManager.getInstance().saveBasket(context, newBasket) }
                .flatMap { newBasket ->
                    BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id).flatMap { orderResponseJson ->
                        val orderResponse = Gson().fromJson(orderResponseJson, OrderResponse::class.java)
                        val payload = CashOnDeliveryPayload(paymentMethodId)
                        // The amount comes from the committed order's instrument for this method,
                        // not from the basket total requested earlier.
                        payload.amount = orderResponse.getPaymentInstrument(payload.paymentMethodId).amount.toDouble()
                        BoopiFacadeProvider.getFacade(context).completeCashOnDeliveryOrder(payload, orderResponse.order_no, orderResponse.getPaymentInstrument(paymentMethodId).payment_instrument_id)
                    }
                }
                .subscribe({ orderResponse ->
                    if (orderResponse.payment_instruments.isNotEmpty()
                            && orderResponse.getPaymentInstrument(paymentMethodId) != null) {
                        (ContextHelper.asActivity(context) as CheckoutActivity).setOrderResponse(orderResponse)
                        // Starts the Jigsaw card chain at index 0; with no cards it reports the
                        // order response at once.
                        payJigsawCards(orderResponse, basket, 0)
                    } else {
                        onPaymentFailed(orderResponse.order_no, Throwable("CashOnDelivery - pay() error"))
                    }
                }
                ) { error ->

                    // Payment failed
                    PaymentMethodHelper.clearPaymentMethod(context, paymentMethodId)
                    listener.onLoadingChanged(false)
                    Analytics.getInstance(context).logException(error, PaymentMethodTag.COD.tag)
                    CrashLogger.log(error)
                })
    }

    /**
     * Completes one card per call, matching the i-th card to the i-th Jigsaw instrument, and
     * recurses with the returned response. With two cards, i=2 reports the last response; a failed
     * card stops with onPaymentError.
     */
    private fun payJigsawCards(orderResponse: OrderResponse, basket: Basket, i: Int) {
        if (basket.jigsawCards.isNotEmpty() && i < basket.jigsawCards.size) {
            val jigsawCard = basket.jigsawCards[i]
            val jigsawTransaction = GiftCertCompleteOrderPayload.createPayLoad(jigsawCard.amount.toDouble(), context, true)

            disposables.add(
                    BoopiFacadeProvider.getFacade(context).completeGiftCertOrder(jigsawTransaction, orderResponse.order_no, orderResponse.payment_instruments.filter { paymentInstrument -> paymentInstrument.payment_method_id == "Jigsaw" }[i].payment_instrument_id).subscribe(
                            { response -> payJigsawCards(response, basket, i + 1) }
                    ) { error -> listener.onPaymentError(error) })
        } else listener.onOrderResponse(orderResponse)
    }

    override fun onDetachedFromWindow() {
        // clear, unlike dispose, leaves the composite usable if the view is attached again and pay
        // runs once more.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun inputValid() = true

    private fun updateFeeText() {
        payOnDeliveryFee?.let {
            val price = PriceFormatter.formatPriceWithCurrency(context, it.price, it.currency)
            val priceLine = String.format(context.getString(R.string.Cod_info), price)
            // Bolds the first occurrence of the price; e.g. priceLine "Pay 10 SAR on delivery"
            // with price "10 SAR" gives a span from 4 to 10.
            val indexOfPriceLine = priceLine.indexOf(price)
            val endIndex = priceLine.indexOf(price) + price.length
            val boldSpannable = SpannableStringBuilder(priceLine)
            boldSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    indexOfPriceLine,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.setText(boldSpannable)

            // Stores named QA, KW or OM use APG; every other store uses NAQEL.
            paymentMethodId = if (listOf("QA", "KW", "OM").contains(SettingsRepo(context).getStore().name)) "APG" else "NAQEL"
        }
    }

    private fun onPaymentFailed(currencyCode: String, error: Throwable) {
        listener.onLoadingChanged(false)
        // Hands the listener the first argument and a callback that opens the payment error
        // dialog.
        listener.showMessage(currencyCode) {
            DialogHelper.showMessage(
                    context,
                    context.getString(R.string.payment_error),
                    context.getString(R.string.Payment_error_message),
                    cancelable = true
            )
        }

        Analytics.getInstance(context).logException(error, PaymentMethodTag.COD.tag)

        CrashLogger.log(error)
    }
}
