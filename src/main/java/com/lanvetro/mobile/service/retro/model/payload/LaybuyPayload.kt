package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes the Laybuy instrument of an order with the token Laybuy returned.
 */
data class LaybuyPayload(
    val amount: Double,
    val c_lbToken: String?,
    val payment_method_id: String = "LAYBUY"
) : PaymentInstrumentForCompleteOrder
