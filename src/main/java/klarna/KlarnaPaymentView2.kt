/*
 * Runs the Klarna payment as one Rx chain. It calls setBasketEmailSingle, then
 * addPaymentInstrumentToBasket with the locale's Klarna method id, then searches the returned
 * basket for that instrument's apToken. The listener hears about loading, errors and the outcome,
 * and KlarnaActivity.startKlarnaSdk launches the SDK. The chain is held in disposables, which
 * onDetachedFromWindow clears.
 */
package klarna

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import api.BoopiFacadeProvider
import app.checkout.BasketManager
import app.checkout2.ContextHelper
import app.core.AppPreferences
import app.databinding.KlarnaInfoBinding
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.checkout.payment.views.payment.option_klarna.KlarnaActivity
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload
import io.reactivex.disposables.CompositeDisposable
import logging.CrashLogger
import payment.FieldState
import payment.PaymentComponent
import payment.PaymentListener

/**
 * The Klarna option. Paying sets the basket email and adds the Klarna instrument of the store;
 * the Klarna session token the basket then carries opens KlarnaActivity (request code 21), whose
 * result the checkout authorises and completes.
 */
class KlarnaPaymentView2(context: Context) : FrameLayout(context), PaymentComponent {

    private val binding = KlarnaInfoBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()

    /**
     * Setting a FieldState shows its message in the warning box, or hides the box when the message
     * is null or empty.
     */
    var options = FieldState()
        set(value) {
            field = value
            val message = value.message
            binding.warningBinding.root.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.warningBinding.warningText.text = message
        }

    /**
     * Valid only with a null message; an empty message hides the warning but still counts as
     * invalid.
     */
    override fun inputValid(): Boolean = options.message == null

    override fun pay(listener: PaymentListener) {
        listener.onLoadingChanged(true)
        val basket = BasketManager.getInstance().getBasket(context)
        val email = SecurePrefs.getInstance(context).getEmail()
        // Chosen by locale, and reused below to find the matching instrument in the returned
        // basket.
        val methodId = KlarnaCompleteOrderPayload.getKlarnaPaymentMethodIdForLocale(context)
        disposables.add(
            BoopiFacadeProvider.getFacade(context)
                .setBasketEmailSingle(email, basket.basket_id)
                .flatMap {
                    // Charges the order total less gift certificates to Klarna. A null customerId
                    // throws here, inside flatMap, so RxJava routes the exception to the error
                    // branch.
                    BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(
                        context,
                        AppPreferences.getInstance(context).customerId!!,
                        BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, null, methodId)
                    )
                }
                .subscribe({ newBasket ->
                    BasketManager.getInstance().saveBasket(context, newBasket)
                    // Takes the apToken of the first instrument whose method id matches; this is
                    // null when the basket has no such instrument.
                    val sessionToken = newBasket.payment_instruments
                        ?.firstOrNull { it.payment_method_id == methodId }?.apToken
                    listener.onLoadingChanged(false)
                    // Loading is turned off first, then a null or empty token becomes a payment
                    // error instead of launching the SDK.
                    if (sessionToken.isNullOrEmpty()) {
                        listener.onPaymentError(Throwable("Klarna - no session token"))
                    } else {
                        KlarnaActivity.startKlarnaSdk(
                            ContextHelper.asActivity(context),
                            sessionToken,
                            PaymentMethodTag.KLARNA.tag
                        )
                    }
                }, { error ->
                    CrashLogger.log(error)
                    listener.onPaymentError(error)
                })
        )
    }

    override fun onDetachedFromWindow() {
        // Disposes the chain in flight so none of its callbacks run on a detached view.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
