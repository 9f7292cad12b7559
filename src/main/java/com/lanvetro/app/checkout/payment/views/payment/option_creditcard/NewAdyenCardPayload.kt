/*
 * Builds the JSON request body for a new Adyen card. It holds a masked card summary plus fields
 * encrypted with the Adyen key, and Gson writes them under the SerializedName keys.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.CardBody
import com.google.gson.annotations.SerializedName

import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.EncryptedCard

class NewAdyenCardPayload(
    @SerializedName("payment_card") val paymentCard: PaymentCardPayloadUnEncrypted,
    @SerializedName("c_adyenEncryptedCardNumber") val encryptedCardNumber: String?,
    @SerializedName("c_adyenEncryptedExpiryMonth") val encryptedExpiryMonth: String?,
    @SerializedName("c_adyenEncryptedExpiryYear") val encryptedExpiryYear: String?,
    @SerializedName("c_adyenEncryptedSecurityCode") val encryptedCCV: String?,
    @SerializedName("c_adyenEncryptedHolderName") val encryptedCardHolderName: String?,
    // Fixed browser data used unless other data is given
    @SerializedName("c_adyenEncryptedBrowserData") val encryptedBrowserData: String = "{\"screenWidth\":1920,\"screenHeight\":1080,\"colorDepth\":24,\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36\",\"timeZoneOffset\":-180,\"language\":\"uk-UA\",\"javaEnabled\":false}"
) {
    companion object {
        /**
         * Passes the two-digit expiry year as "20" plus the year and a null security code as an
         * empty string to CardEncrypter with the given key.
         */
        private fun encryptAdyenCard(body: CardBody, adyenKey: String): EncryptedCard {
            val adyenCard = Card.Builder()
                .setNumber(body.cardNumber).setExpiryMonth(body.expiryMonth).setExpiryYear("20" + body.expiryYear)
                .setSecurityCode(body.securityCode ?: "")
                .build()
            return CardEncrypter.encryptFields(adyenCard, adyenKey)
        }

        /**
         * The summary comes from PaymentCardPayloadUnEncrypted, and number, expiry and security
         * code come from the encrypter. The holder name is copied from the card body as given.
         * Browser data keeps its default value.
         */
        fun build(newCard: CardBody, adyenKey: String): NewAdyenCardPayload {
            val paymentCard = PaymentCardPayloadUnEncrypted.build(newCard)
            val encryptedCard = encryptAdyenCard(newCard, adyenKey)
            return NewAdyenCardPayload(
                paymentCard = paymentCard,
                encryptedCardNumber = encryptedCard.encryptedNumber,
                encryptedExpiryMonth = encryptedCard.encryptedExpiryMonth,
                encryptedExpiryYear = encryptedCard.encryptedExpiryYear,
                encryptedCCV = encryptedCard.encryptedSecurityCode,
                encryptedCardHolderName = newCard.cardholder
            )
        }
    }
}
