package googlepay

/** The PaymentData JSON Google Pay returns: the card used and its tokenization data. */
class GooglePayResponse(val paymentMethodData: PaymentMethodData? = null) {

    class PaymentMethodData(val description: String? = null, val tokenizationData: TokenizationData? = null)

    class TokenizationData(val type: String? = null, val token: String? = null)
}
