package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * Payment part of an order: the method id and, for cards, the card type and last four digits.
 */
class BasicPayment : Serializable {
    var payment_method: String? = null
    var card_type: String? = null
    var last4_card_digits: String? = null
}
