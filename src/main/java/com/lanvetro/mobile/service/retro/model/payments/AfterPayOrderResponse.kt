package com.lanvetro.mobile.service.retro.model.payments

/**
 * Answer of afterpay/authorize_payment: whether AfterPay authorised the order.
 */
data class AfterPayOrderResponse(
    val authorized: Boolean = false,
    val status: String? = null
)
