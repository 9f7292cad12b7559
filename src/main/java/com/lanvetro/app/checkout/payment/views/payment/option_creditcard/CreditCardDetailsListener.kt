package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

/** Told whether the card details typed so far are complete and valid. */
interface CreditCardDetailsListener {
    fun onCreditCardDetailsChanged(valid: Boolean)
}
