/*
 * Forwards Mars payment requests to the facade, stamping each with a site key derived once from
 * brand and store settings. Card submissions for Adyen, WorldPay and saved cards, Adyen detail
 * follow-ups and payment-instruction requests all reuse siteKey.
 * fetchBasketWithoutPaymentInstruments separately recreates the stored basket on the server with
 * its payment instruments removed, then saves the server's copy back locally.
 */
package app.checkout

import android.content.Context
import app.checkout2.BrandUtils
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedPaymentCard
import com.google.gson.JsonObject

class MarsPaymentRepo(val context: Context, val facade: BoopiFacade) {
    /**
     * Computed once at construction. Lanvetro uses uriPrefix2 alone, and other brands prepend the
     * startup storeCode. Later settings changes are not picked up.
     */
    val siteKey = if (BrandUtils.isLanvetro()) SettingsRepo(context).uriPrefix else StartupRepo(context).storeCode + SettingsRepo(context).uriPrefix

    fun createPaymentInstructions(order: JsonObject): Single<Map<String, PaymentInstructionResult>> {
        return facade.getPaymentInstructions(siteKey, order)
    }

    fun fetchBasketWithoutPaymentInstruments(): Single<Basket> {
        // Clears payment_instruments on the stored basket before sending it, so the server-side
        // basket is created without any, and the returned basket is then saved through
        // BasketManager.
        val basket = BasketManager.getInstance().getBasket(context)
        basket.payment_instruments = null
        // Uses the facade from BoopiFacadeProvider rather than the facade passed to the
        // constructor.
        return BoopiFacadeProvider.getFacade(context)
                .createBasket(context, basket)
                .doOnSuccess { saveBasket(it) }
    }

    private fun saveBasket(basket: Basket) {
        BasketManager.getInstance().saveBasket(context, basket)
    }

    fun submitAdyenCard(url: String, card: NewAdyenPaymentCard): Single<MarsPaymentResult> {
        return facade.sendNewAdyenCardToMars(url, siteKey, card)
    }

    fun submitWorldPayCard(url: String, card: NewWorldPayPaymentCard): Single<MarsPaymentResult> {
        return facade.sendNewWorldPayCardToMars(url, siteKey, card)
    }

    /**
     * The order number and detail JSON are passed through unchanged, with only siteKey added.
     */
    fun submitPaymentDetails(orderNumber: String, details : JsonObject): Single<MarsPaymentResult> {
        return facade.sendAdyenPaymentDetails(siteKey, orderNumber, details)
    }

    fun submitSavedCard(url: String, card: SavedPaymentCard): Single<MarsPaymentResult> {
        return facade.sendSavedCardToMars(url, siteKey, card)
    }
}
