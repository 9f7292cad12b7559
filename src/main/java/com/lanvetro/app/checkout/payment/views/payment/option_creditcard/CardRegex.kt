/*
 * Describes one card brand as parsed with Gson, holding its regex, CCV length, allowed digit
 * counts and an icon; CreditCardPaymentHelper uses these to recognise typed numbers.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R
import java.io.Serializable

class CardRegex(@SerializedName("ccv_length") val ccvLength: Int,
                @SerializedName("card_type") val cardTypeName: String,
                @SerializedName("regex") val regex: String,
                @SerializedName("max_digits") val maxDigitsForCard: List<Int>) : Serializable {

    /**
     * Equality and hashCode use only cardTypeName, compared case-sensitively, so entries with the
     * same name but different regexes count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val cardObj = other as? CardRegex ?: return false
        return cardObj.cardTypeName.equals(cardTypeName)
    }

    var drawableIconRes = R.drawable.ic_pay_by_card

    override fun hashCode(): Int {
        return cardTypeName.hashCode()
    }

    companion object {
        val UNKNOWN = CardRegex(4, "Unknown", "", listOf(16))
                .apply { drawableIconRes = R.drawable.ic_pay_by_card }
    }
}
