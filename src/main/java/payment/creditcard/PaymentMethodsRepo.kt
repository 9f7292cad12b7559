package payment.creditcard

import android.content.Context
import api.BoopiFacadeProvider
import app.core.AppPreferences
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import io.reactivex.Completable
import io.reactivex.Single

/** The logged-in customer's saved payment instruments, read and removed through the facade. */
class PaymentMethodsRepo(context: Context) {
    private val prefs = AppPreferences.getInstance(context)
    private val facade = BoopiFacadeProvider.getFacade(context)

    /** The customer carries the saved cards; without a logged-in customer the call fails. */
    fun getCustomer(): Single<Customer> {
        val customerId = prefs.customerId
        if (customerId.isNullOrEmpty()) return Single.error(IllegalStateException("No customer is logged in"))
        return facade.getCustomerWithExpand(customerId)
    }

    fun deletePaymentInstrument(paymentInstrument: PaymentInstrument): Completable =
        facade.removePaymentInstrumentFromCustomer(prefs.customerId, paymentInstrument.payment_instrument_id)
}
