package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes an order's payment instrument that needs no provider (store credit, no payment).
 */
data class CompleteOrderPayload(
    val amount: Double,
    val payment_method_id: String
) : PaymentInstrumentForCompleteOrder
