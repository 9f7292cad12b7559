package payment

import com.lanvetro.mobile.service.retro.model.payments.OrderResponse

/**
 * Told by the payment views and the payment presenter how a payment goes: loading, errors, the
 * finished order, or that the rest of the basket still has to be paid with the chosen method.
 */
interface PaymentListener {
    fun onLoadingChanged(loading: Boolean)

    fun onError(error: Throwable?)

    fun onPaymentError(error: Throwable?)

    fun onOrderResponse(response: OrderResponse?)

    /** The credit or vouchers applied so far do not cover the basket: pay the rest. */
    fun onSubmitPayment()

    /** The payment cannot go on; the general error is shown. */
    fun showGeneralError()

    /** Shows the message of a failed order, after the bag of that order is recovered. */
    fun showMessage(message: String?, callback: Runnable?)
}
