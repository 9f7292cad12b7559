/*
 * Holds payment-instrument fields for an order, with card details stored as Adyen-encrypted
 * strings. An instance usually starts from fromPaymentInstrument, which copies the matching fields
 * of a PaymentInstrument. Then one of the two add methods encrypts card data with a
 * caller-supplied key and writes the results into the c_adyen fields. The existing-card path
 * encrypts only the security code and records the selected instrument id. The new-card path
 * encrypts the number, expiry and code, and can also derive the brand.
 */
package com.lanvetro.mobile.service.retro.model.payments

import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.google.gson.Gson
import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.CardEncrypter

class PaymentInstrumentForCompleteOrderNewCard : PaymentInstrumentForCompleteOrder {
    var payment_method_id: String? = null
    var amount: Double? = null
    var customer_payment_instrument_id: String? = null
    var payment_card: PaymentCard? = null
    var c_adyenEncryptedCardNumber: String? = null
    var c_adyenEncryptedBrand: String? = null
    var c_adyenEncryptedSecurityCode: String? = null
    var c_adyenEncryptedExpiryYear: String? = null
    var c_adyenEncryptedExpiryMonth: String? = null
    var c_adyenEncryptedHolderName: String? = null
    var c_adyenEncryptedSelectedCardID: String? = null
    // Fixed browser details sent along with the Adyen card payment
    var c_adyenEncryptedBrowserData: String =
        "{\"screenWidth\":1920,\"screenHeight\":1080,\"colorDepth\":24,\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                "(KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36\",\"timeZoneOffset\":-180,\"language\":\"uk-UA\",\"javaEnabled\":false}"
    var c_wpEncryptedData: String? = null
    var c_WorldPayMID: String? = null
    var c_saveCC: Boolean = false

    class PaymentCard {
        var card_type: String? = null
        var holder: String? = null
        var security_code: String? = null
    }

    companion object {
        /**
         * The source is serialised to JSON and parsed back as this class, so only properties whose
         * JSON names match are carried over. The rest keep their initial values.
         */
        fun fromPaymentInstrument(paymentInstrument: PaymentInstrument): PaymentInstrumentForCompleteOrderNewCard {
            return Gson().fromJson(
                Gson().toJson(paymentInstrument),
                PaymentInstrumentForCompleteOrderNewCard::class.java
            )
        }
    }

    fun addAdyenExistingCardParams(
        securityCode: String?,
        instrument: PaymentInstrument?,
        c_adyenEncryptedHolderName: String? = null,
        adyenKey: String
    ) {
        // A null code becomes an empty string so the builder always receives a value; for a stored
        // card, only the code is encrypted.
        val unencryptedCard = Card.Builder().setSecurityCode(securityCode ?: "").build()
        val instrumentEncrypted = CardEncrypter.encryptFields(
            unencryptedCard, adyenKey
        )
        this.c_adyenEncryptedHolderName = c_adyenEncryptedHolderName
        c_adyenEncryptedSecurityCode = instrumentEncrypted.encryptedSecurityCode
        c_adyenEncryptedSelectedCardID = instrument?.payment_instrument_id
    }

    fun addAdyenNewCardParams(
        adyenCard: Card,
        cardNumber: String? = null,
        c_adyenEncryptedHolderName: String? = null,
        adyenKey: String
    ) {
        val instrumentEncrypted = CardEncrypter.encryptFields(
            adyenCard, adyenKey
        )
        // The brand comes from the plain card number and is set only when a number is passed.
        // Otherwise any earlier brand value stays.
        if (cardNumber != null) {
            c_adyenEncryptedBrand =
                CreditCardPaymentHelper.getCardTypeForCardNumber(cardNumber).cardTypeName
        }
        this.c_adyenEncryptedHolderName = c_adyenEncryptedHolderName
        c_adyenEncryptedCardNumber = instrumentEncrypted.encryptedNumber
        c_adyenEncryptedExpiryMonth = instrumentEncrypted.encryptedExpiryMonth
        c_adyenEncryptedExpiryYear = instrumentEncrypted.encryptedExpiryYear
        c_adyenEncryptedSecurityCode = instrumentEncrypted.encryptedSecurityCode
    }
}
