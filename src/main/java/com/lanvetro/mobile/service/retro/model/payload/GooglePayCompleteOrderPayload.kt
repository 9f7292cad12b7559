package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes the Google Pay instrument of an order with the payment token Google Pay returned.
 */
data class GooglePayCompleteOrderPayload(
    val amount: Double,
    val c_googlePayToken: String,
    val payment_method_id: String = "GOOGLE_PAY"
) : PaymentInstrumentForCompleteOrder
