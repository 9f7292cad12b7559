package payment

/** Told the tag of the payment method the customer chose. */
interface PaymentMethodListener {
    fun onPaymentMethodSelected(paymentMethod: String)
}
