package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * True when the basket already holds an instrument with this mode's card method id. A null
 * instrument list counts as none.
 */
private fun isThereACreditCardPaymentAlready(basket: Basket, mode: CreditCardPaymentView.CSEMode): Boolean {
    val methodName = when (mode) {
        CreditCardPaymentView.CSEMode.WORLDPAY -> "CREDIT_CARD"
        CreditCardPaymentView.CSEMode.ADYEN -> "ADYEN_CREDIT_CARD"
    }
    return basket.payment_instruments?.any { pm -> pm.payment_method_id == methodName } ?: false
}
