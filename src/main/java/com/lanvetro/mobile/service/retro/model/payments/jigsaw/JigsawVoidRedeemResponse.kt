package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * Answer to voiding a redemption.
 */
data class JigsawVoidRedeemResponse(
    val success: Boolean = false,
    val message: String? = null
)
