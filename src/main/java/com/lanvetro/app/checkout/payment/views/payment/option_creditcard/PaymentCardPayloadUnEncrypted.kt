/*
 * Holds the card summary sent next to encrypted card data. The number is masked to twelve
 * asterisks plus its last four digits, so a number ending 1234 becomes "************1234". The
 * year is the two-digit input plus 2000, and the card type is derived from the number.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.CardBody

class PaymentCardPayloadUnEncrypted(
    var expiration_year: Int,
    var expiration_month: Int,
    var number: String,
    var holder: String,
    var card_type: String
) {
    companion object {
        /**
         * Needs at least four digits once spaces are removed, and numeric expiry parts; otherwise
         * substring or toInt throws.
         */
        fun build(newCard: CardBody): PaymentCardPayloadUnEncrypted {
            val cardNumber = newCard.cardNumber.replace(" ", "")
            return PaymentCardPayloadUnEncrypted(
                number = "************" + cardNumber.substring(
                    cardNumber.length - 4,
                    cardNumber.length
                ),
                expiration_year = newCard.expiryYear.toInt() + 2000,
                expiration_month = newCard.expiryMonth.toInt(),
                holder = newCard.cardholder,
                card_type = CreditCardPaymentHelper.getCardTypeForCardNumber(newCard.cardNumber)
                    .cardTypeName
            )
        }
    }
}
