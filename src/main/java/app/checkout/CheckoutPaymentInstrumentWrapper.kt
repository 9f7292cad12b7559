/*
 * Holds one optional payment instrument, null unless one is given.
 */
package app.checkout

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

data class CheckoutPaymentInstrumentWrapper(val paymentInstrument: PaymentInstrument?= null){
}
