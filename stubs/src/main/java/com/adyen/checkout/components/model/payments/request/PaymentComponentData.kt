// Stand-in for Adyen Checkout (com.adyen.checkout, not served here): the payment details a
// component has gathered.
package com.adyen.checkout.components.model.payments.request

class PaymentComponentData<T>(val paymentMethod: T?)
