package com.lanvetro.mobile.service.retro.model

/**
 * A card as typed into the card form, before it is encrypted for a payment provider. The expiry
 * year has two digits ("27"); callers add the century.
 */
data class CardBody(
    val cardholder: String,
    val cardNumber: String,
    val expiryMonth: String,
    val expiryYear: String,
    val securityCode: String?
)
