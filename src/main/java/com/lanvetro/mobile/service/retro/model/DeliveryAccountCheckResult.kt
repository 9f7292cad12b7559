package com.lanvetro.mobile.service.retro.model

/**
 * Answer of the cash on delivery account check: success is true when the e-mail may pay on
 * delivery.
 */
data class DeliveryAccountCheckResult(
    val success: Boolean = false,
    val message: String? = null
)
