/*
 * Validates card form input: the card number by character set and Luhn checksum, the expiry
 * against the current month, and the security code by its length together with the card number.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import android.text.TextUtils

import java.util.Calendar

object PaymentInputValidator {
    private const val NUMBERS_AND_SPACES_REGEX = "[0-9 ]+"
    private const val NUMBERS_ONLY_REGEX = "[0-9]+"

    private fun isLongCardNumberValid(cardNumber: String): Boolean {
        var sum = 0
        var alternate = false
        val cardNumberTrimmed = cardNumber.replace(" ", "")

        //This loop iterates through the digits from last to first
        for (location in cardNumberTrimmed.length - 1 downTo 0) {
            //this gets one digit from the card number
            var newDigit = cardNumberTrimmed.substring(location, location + 1).toInt()
            // Every second digit from the right is doubled. For "18" the 8 stays, the 1 becomes 2,
            // the sum is 10, and the number passes.
            if (alternate) {
                newDigit *= 2

                //if the value is now over 9, apply magic from luhn algorithm
                if (newDigit > 9) {
                    // Doubling 7 gives 14, and 14 % 10 + 1 = 5, which is the sum of its digits.
                    newDigit = newDigit % 10 + 1
                }
            }

            sum += newDigit
            alternate = !alternate
        }

        return sum % 10 == 0
    }

    fun validCardNumber(cardNumber: String): Boolean {
        return cardNumber.isNotBlank() &&
                Regex(NUMBERS_AND_SPACES_REGEX).matches(cardNumber) &&
                isLongCardNumberValid(cardNumber)
    }

    fun validExpiry(expiry: String): Boolean {
        val month: Int
        val year: Int

        // Accepts digits on both sides of one slash, where a longer year keeps its last two digits
        // through % 100, or exactly four digits read as MMYY.
        if (expiry.contains("/")) {
            val splitDate = expiry.split("/")
            if (splitDate.size != 2 || !Regex(NUMBERS_ONLY_REGEX).matches(splitDate[0]) || !Regex(NUMBERS_ONLY_REGEX).matches(splitDate[1])) {
                return false
            }
            month = splitDate[0].toInt()
            year = splitDate[1].toInt() % 100
        } else {
            if (expiry.length != 4 || !Regex(NUMBERS_ONLY_REGEX).matches(expiry))
                return false
            month = expiry.substring(0, 2).toInt()
            year = expiry.substring(2, 4).toInt()
        }

        val currentYear = (Calendar.getInstance().get(Calendar.YEAR) % 100)
        // Calendar.MONTH counts from 0, hence the +1. An expiry passes when its month is 1 to 12,
        // its year is not before the current two-digit year, and, in the current year, its month
        // is not earlier than the current month.
        val currentMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1)
        return (month in 1..12) && (month >= currentMonth || year != currentYear) && (year >= currentYear)
    }

    /**
     * Requires a card number of digits and spaces that passes the Luhn check, and a non-empty
     * security code of at least three characters. No upper length is applied.
     */
    fun validSecurityCode(securityCode: String, cardNumber: String): Boolean {
        return cardNumber.all { it in '0'..'9' || it == ' ' } &&
                isLongCardNumberValid(cardNumber) && !TextUtils.isEmpty(securityCode) && securityCode.length > 2
    }
}
