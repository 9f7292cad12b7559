/*
 * Saves a new card for the stored customer through Adyen or WorldPay, and completes single
 * gift-certificate payments against a committed order. getCseMode reads the country app config to
 * choose the processor. submitNewCard builds the matching payload and calls the facade, and the
 * Adyen path also needs getEncryptionKey for the current store. Failures reported by either
 * request go to CrashLogger through the companion callbacks.
 */
package app.checkout

import android.content.Context
import app.core.AppPreferences
import app.core.CountryCache
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView.CSEMode
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import logging.CrashLogger
import io.reactivex.Single

class CardPaymentHandler(val context: Context, val facade: BoopiFacade) {

    fun submitNewCard(card: CardBody) {
        // Requires a stored customer id; the non-null assertion throws before any request is made
        // if none is saved.
        val customerId = AppPreferences.getInstance(context).customerId!!

        when (getCseMode()) {
            CSEMode.ADYEN -> {
                facade.addAdyenCard(customerId, NewAdyenCardPayload.build(card, getEncryptionKey()))
                        .subscribe({ onAdyenInstrumentSaved(it) }, { logAdyenError(it) })
            }
            CSEMode.WORLDPAY -> {
                // Exceptions thrown while building the WorldPay payload or starting the call are
                // logged here instead of propagated, while errors from the request itself reach
                // logWorldPayError.
                try {
                    val payload = NewWorldPayCardPayload.build(card)
                    facade.addWorldPayCard(customerId, payload)
                            .subscribe({ onWorldPayInstrumentSaved(it) }, { logWorldPayError(it) })
                } catch (e: Exception) {
                    CrashLogger.log(e)
                }
            }
            else -> {
            }
        }
    }

    fun getEncryptionKey(): String = LanvetroApp.appConfig.getAdyenKey(SettingsRepo(context).getStore()).orEmpty()

    fun getCseMode(): CSEMode {
        return if (CountryCache.getAppConfig(context).useAdyen) {
            CSEMode.ADYEN
        } else {
            CSEMode.WORLDPAY
        }
    }

    fun completeGiftCertOrder(orderResponse: OrderResponse, basket: Basket, index: Int): Single<OrderResponse> {
        // The index selects both the basket's gift-certificate card and the order's instrument at
        // the same position among those whose method id is Jigsaw, so index 1 pairs the second
        // card with the second Jigsaw instrument.
        val payLoad = GiftCertCompleteOrderPayload.createPayLoad(basket.getJigsawCards()[index].amount.toDouble(), context, true)
        return facade.completeGiftCertOrder(payLoad, orderResponse.order_no,
                orderResponse.payment_instruments.filter {
                    it.payment_method_id == "Jigsaw"
                }[index].payment_instrument_id)
    }

    companion object {
        fun logAdyenError(t: Throwable) {
            CrashLogger.log(t)
        }

        fun logWorldPayError(t: Throwable) {
            CrashLogger.log(t)
        }

        fun onAdyenInstrumentSaved(it: PaymentInstrument) { }

        fun onWorldPayInstrumentSaved(it: PaymentInstrument) { }
    }
}
