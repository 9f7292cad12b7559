/*
 * Places the order for the current basket by chaining Singles. submitPaymentInstrument adds an
 * instrument, validates the basket and saves it locally. fetchOrderForBasket then commits the
 * order, and completeJigsawPayments settles each gift-certificate card in turn before emitting the
 * committed order. Other methods read or reset local state in AppPreferences, SecurePrefs and
 * BasketManager, such as the checkout counter, the payment option preference and the stored email.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.android.gms.wallet.PaymentData
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.core.AppPreferences
import app.config.CoreComponents
import googlepay.GooglePayResponse

class OrderPaymentCoordinator(val context: Context) {
    fun submitPaymentInstrument(basket: Basket, paymentMethod: String): Single<OrderResponse> {
        // The instrument covers only the order total minus gift certificates, and the
        // gift-certificate share is settled afterwards by completeJigsawPayments.
        val paymentInstrumentRequest = BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, payment_method_id = paymentMethod)
        paymentInstrumentRequest.channel = LanvetroApp.appConfig.channel

        return BoopiFacadeProvider.getFacade(context)
                .addPaymentInstrumentToBasket(
                        context,
                        AppPreferences.getInstance(context).customerId!!,
                        paymentInstrumentRequest)
                .flatMap(CoreComponents.validateBasket(context))
                .doOnSuccess { saveBasketLocally(it) }
                .flatMap {
                    continueWithBasket(it)
                }
    }

    private fun saveBasketLocally(it: Basket) {
        BasketManager.getInstance().saveBasket(context, it)
    }

    private fun continueWithBasket(basket: Basket): Single<OrderResponse> {
        return fetchOrderForBasket(basket)
    }

    fun clearStoredPaymentData() {
        SecurePrefs.getInstance(context).setEmail(null)
    }

    fun fetchOrderForBasket(basket: Basket): Single<OrderResponse> {
        return BoopiFacadeProvider.getFacade(context)
                .commitOrderForBasket(basket.basket_id)
                .flatMap { order: JsonObject ->
                    completeJigsawPayments(Gson().fromJson(order.toString(), OrderResponse::class.java), basket, 0)
                }
    }

    fun handleGooglePaymentData(paymentData: PaymentData, orderResponse: OrderResponse): Single<OrderResponse> {
        val googlePayResponse: GooglePayResponse = Gson().fromJson(paymentData.toJson(), GooglePayResponse::class.java)
        val tokenData = googlePayResponse.paymentMethodData
        throw NullPointerException();
    }

    fun getBasketFromStore(): Basket {
        return BasketManager.getInstance().getBasket(context)
    }

    fun getStoredPaymentToken(): String {
        return SecurePrefs.getInstance(context).getEmail()
    }

    fun incrementRequestCounter(): Int {
        return AppPreferences.getInstance(context).run {
            // Reads, increments and stores the checkout count, returning the new value, so a
            // stored 2 becomes 3; the return inside run exits the function.
            val count = getCurrentCheckoutCount() + 1
            setCurrentCheckoutCount(count)
            return count
        }
    }

    fun isMenaCustomer(): Boolean {
        return SettingsRepo(context).getStore().isMENA()
    }

    fun fetchOrderByTokenAndBasket(basket: Basket): Single<OrderResponse> {
        return BoopiFacadeProvider.getFacade(context)
                .setBasketEmailSingle(SecurePrefs.getInstance(context).getEmail(), basket.basket_id)
                .flatMap { submitPaymentInstrument(basket, "DW_ANDROID_PAY") }
    }

    @SuppressLint("CheckResult")
    /**
     * basket used as a variable to hold the gift cert total
     */
    fun completeJigsawPayments(orderResponse: OrderResponse, basket: Basket, index: Int): Single<OrderResponse> {
        // With no cards, or once index passes the last card, the original order response is
        // emitted unchanged; with two cards, calls run for index 0 and 1, and index 2 ends the
        // recursion.
        return if (basket.getJigsawCards().isEmpty() || index >= basket.getJigsawCards().size) {
        return Single.just(orderResponse)
        } else {
        val payLoad = GiftCertCompleteOrderPayload.createPayLoad(basket.getJigsawCards()[index].amount.toDouble(), context, true)
        // Needs at least as many Jigsaw instruments in the order as gift-certificate cards in the
        // basket, matched by position. Each completion result is discarded, and the next index
        // starts only after the previous call succeeds, so one failure stops the rest.
        return BoopiFacadeProvider.getFacade(context).completeGiftCertOrder(payLoad, orderResponse.order_no,
                orderResponse.payment_instruments.filter {
                    it.payment_method_id == "Jigsaw"
                }[index].payment_instrument_id)
                .flatMap {
                    completeJigsawPayments(orderResponse, basket, index + 1)
                }
    }
    }

    fun clearPaymentSession() {
        AppPreferences.getInstance(context).clearPaymentOptionPreference()
    }

    fun trackOrderPlaced(orderNumber: String) {
        Analytics.getInstance(context.applicationContext)
                .trackPurchase(orderNumber, BasketManager.getInstance().getBasket(context), AppPreferences.getInstance(context).customerType)
    }
}
