package payment.creditcard

import android.content.Context
import androidx.annotation.StringRes
import api.BoopiFacadeProvider
import app.checkout.CardPaymentHandler
import app.core.AppPreferences
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView.CSEMode
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import io.reactivex.Single

/** Saves a new card to the logged-in customer and gives the card screen its strings. */
class PaymentRepository(private val context: Context, private val prefs: AppPreferences) {
    private val facade = BoopiFacadeProvider.getFacade(context)
    private val handler = CardPaymentHandler(context, facade)

    /** The card goes to Adyen or WorldPay, as CardPaymentHandler picks; a payload build failure fails the Single. */
    fun saveCard(card: CardBody): Single<PaymentInstrument> = Single.defer {
        // The non-null assertion throws if no customer id is stored.
        val customerId = prefs.customerId!!
        when (handler.getCseMode()) {
            CSEMode.ADYEN -> facade.addAdyenCard(customerId, NewAdyenCardPayload.build(card, handler.getEncryptionKey()))
            CSEMode.WORLDPAY -> facade.addWorldPayCard(customerId, NewWorldPayCardPayload.build(card))
        }
    }

    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
