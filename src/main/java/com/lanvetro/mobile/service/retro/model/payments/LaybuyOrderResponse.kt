package com.lanvetro.mobile.service.retro.model.payments

/**
 * Answer of laybuy/authorize_payment: whether Laybuy authorised the order.
 */
data class LaybuyOrderResponse(
    val authorized: Boolean = false,
    val status: String? = null
)
