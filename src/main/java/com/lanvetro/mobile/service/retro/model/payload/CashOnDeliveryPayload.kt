package com.lanvetro.mobile.service.retro.model.payload

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes the cash on delivery instrument of an order with its amount.
 */
class CashOnDeliveryPayload(
    @SerializedName("payment_method_id") val paymentMethodId: String
) : PaymentInstrumentForCompleteOrder {
    var amount: Double = 0.0
}
