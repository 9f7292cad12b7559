// Stand-in for Adyen Checkout (com.adyen.checkout, not served here): the iDEAL payment details, that
// is the chosen issuer.
package com.adyen.checkout.components.model.payments.request

class IdealPaymentMethod(var issuer: String? = null) {
    val type = "ideal"
}
