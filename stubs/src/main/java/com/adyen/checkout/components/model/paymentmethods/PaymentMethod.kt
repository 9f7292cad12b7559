// Stand-in for Adyen Checkout (com.adyen.checkout, not served here): a payment method with its
// type, name and issuers.
package com.adyen.checkout.components.model.paymentmethods

class PaymentMethod {
    var type: String? = null
    var name: String? = null
    var issuers: List<Issuer>? = null
}
