package com.lanvetro.mobile.service.retro.model

/**
 * Answer of the cash on delivery account check: success is true when the check found the e-mail
 * among the accounts barred from paying on delivery (CashOnDeliveryView then refuses to pay).
 */
data class DeliveryAccountCheckResult(
    val success: Boolean = false,
    val message: String? = null
)
