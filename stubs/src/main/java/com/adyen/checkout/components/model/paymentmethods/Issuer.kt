// Stand-in for Adyen Checkout (com.adyen.checkout, not served here): a bank (issuer) of a payment
// method such as iDEAL, as the shop server lists it.
package com.adyen.checkout.components.model.paymentmethods

class Issuer {
    var id: String? = null
    var name: String? = null
}
