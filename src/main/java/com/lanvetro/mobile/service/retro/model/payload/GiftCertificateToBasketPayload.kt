package com.lanvetro.mobile.service.retro.model.payload

/**
 * Adds a gift certificate to a basket's payment instruments.
 */
data class GiftCertificateToBasketPayload(
    val amount: Double,
    val gift_certificate_code: String,
    val payment_method_id: String = "GIFT_CERTIFICATE"
)
