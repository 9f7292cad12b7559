package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.worldpay.cse.WPCardData
import com.worldpay.cse.WorldpayCSE
import com.worldpay.cse.exception.WPCSEInvalidCardData

/**
 * Collects the card fields and encrypts them with Worldpay CSE under the same public key as
 * [NewWorldPayCardPayload]. The year is taken as given (four digits).
 */
class WorldPayBuilder {
    private val cardData = WPCardData()

    fun setCardholderName(name: String) = apply { cardData.cardHolderName = name }
    fun setCardNumber(number: String) = apply { cardData.cardNumber = number.replace(" ", "") }
    fun setCVC(cvc: String?) = apply { if (cvc != null) cardData.cvc = cvc }
    fun setMonth(month: String) = apply { cardData.expiryMonth = month }
    fun setYear(year: String) = apply { cardData.expiryYear = year }

    /** Answers (true, encrypted data), or (false, the error) when the card data is refused. */
    fun getPayload(callback: (success: Boolean, payload: String) -> Unit) {
        val cse = WorldpayCSE()
        cse.publicKey = NewWorldPayCardPayload.PUBLIC_KEY
        try {
            callback(true, cse.encrypt(cardData))
        } catch (e: WPCSEInvalidCardData) {
            callback(false, e.message ?: "")
        }
    }
}
