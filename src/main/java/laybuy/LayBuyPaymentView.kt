/*
 * Runs the Laybuy payment as one Rx chain. It calls setBasketEmailSingle, then
 * addPaymentInstrumentToBasket for METHOD_LAYBUY, saves the returned basket, and then calls
 * commitOrderForBasket. The committed order arrives as JSON, is parsed with Gson into an
 * OrderResponse, and is handed to CheckoutActivity before any page opens. The order's LAYBUY
 * instrument supplies the page URL and token; if either is missing, the listener is shown the
 * order number instead. An error at any step is logged and passed to onPaymentError.
 */
package laybuy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import api.BoopiFacadeProvider
import app.checkout.BasketManager
import app.checkout2.ContextHelper
import app.core.AppPreferences
import app.databinding.LaybuyPaymentBinding
import com.google.gson.Gson
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.laybuy.LaybuyWebViewActivity
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import io.reactivex.disposables.CompositeDisposable
import logging.CrashLogger
import payment.FieldState
import payment.PaymentComponent
import payment.PaymentListener

/**
 * The Laybuy option. Paying sets the basket email, adds the LAYBUY instrument and commits the
 * order; the Laybuy page of the committed instrument then opens in LaybuyWebViewActivity (request
 * code 24), whose result the checkout completes.
 */
class LayBuyPaymentView(context: Context) : FrameLayout(context), PaymentComponent {

    private val binding = LaybuyPaymentBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()

    /**
     * Setting a FieldState shows its message in the warning box, or hides the box for a null or
     * empty message.
     */
    var options = FieldState()
        set(value) {
            field = value
            val message = value.message
            binding.layoutWarning.root.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.layoutWarning.warningText.text = message
        }

    /**
     * Valid only when the message is null; an empty message is hidden yet still counts as invalid.
     */
    override fun inputValid(): Boolean = options.message == null

    override fun pay(listener: PaymentListener) {
        listener.onLoadingChanged(true)
        val basket = BasketManager.getInstance().getBasket(context)
        val email = SecurePrefs.getInstance(context).getEmail()
        // The commit step below uses basket_id from the basket read before the chain starts, not
        // from the basket the chain returns.
        disposables.add(
            BoopiFacadeProvider.getFacade(context)
                .setBasketEmailSingle(email, basket.basket_id)
                .flatMap {
                    // Charges the order total less gift certificates to Laybuy. A null customerId
                    // throws inside flatMap, so the exception reaches the error branch.
                    BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(
                        context,
                        AppPreferences.getInstance(context).customerId!!,
                        BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, null, METHOD_LAYBUY)
                    )
                }
                .doOnSuccess { BasketManager.getInstance().saveBasket(context, it) }
                .flatMap { BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id) }
                .subscribe({ orderJson ->
                    val order = Gson().fromJson(orderJson, OrderResponse::class.java)
                    // Null when the committed order has no LAYBUY instrument; the check below
                    // treats that the same as a missing token.
                    val instrument = order.getPaymentInstrument(METHOD_LAYBUY)
                    listener.onLoadingChanged(false)
                    // the checkout completes this order once Laybuy's page answers
                    (ContextHelper.asActivity(context) as CheckoutActivity).setOrderResponse(order)
                    // A missing instrument, token or URL shows the order number through
                    // showMessage instead of opening the page.
                    if (instrument?.apToken == null || instrument.idealUrl == null) {
                        listener.showMessage(order.order_no, null)
                    } else {
                        // Opens the instrument's Laybuy URL with its token and the order number.
                        LaybuyWebViewActivity.goToWebViewWithUrl(
                            ContextHelper.asActivity(context),
                            instrument.idealUrl,
                            instrument.apToken,
                            order.order_no,
                            24
                        )
                    }
                }, { error ->
                    CrashLogger.log(error)
                    listener.onPaymentError(error)
                })
        )
    }

    override fun onDetachedFromWindow() {
        // Disposes the chain in flight so its callbacks do not run after the view leaves the
        // window.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val METHOD_LAYBUY = "LAYBUY"
    }
}
