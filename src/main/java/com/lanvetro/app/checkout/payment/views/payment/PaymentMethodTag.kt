/*
 * Maps payment method names coming from outside the app onto a fixed set of tags, with UNKNOWN as
 * the fallback for any name not listed.
 */
package com.lanvetro.app.checkout.payment.views.payment

import java.util.Locale

enum class PaymentMethodTag(val tag: String) {
    CARD("card"),
    PAYPAL("paypal"),
    KLARNA("klarna"),
    AFTERPAY("afterpay"),
    LAYBUY("laybuy"),
    COD("cod"),
    GOOGLEPAY("googlepay"),
    IDEAL("ideal"),
    UNKNOWN("we_added_new_method");

    fun getTagName(): String {
        return this.tag
    }

    companion object {
        fun fromMethodName(methodName: String): PaymentMethodTag {
            // Matching ignores case by lowercasing with the default locale, so "Clearpay" becomes
            // "clearpay" and maps to AFTERPAY. getTagName on that result then gives "afterpay",
            // not the input name.
            return when (methodName.lowercase(Locale.getDefault())) {
                "card" -> CARD
                "paypal" -> PAYPAL
                "klarna" -> KLARNA
                "laybuy" -> LAYBUY
                "cod" -> COD
                "afterpay" -> AFTERPAY
                "googlepay" -> GOOGLEPAY
                "ideal" -> IDEAL
                "clearpay" -> AFTERPAY
                else -> UNKNOWN
            }
        }
    }

}
