package com.lanvetro.mobile.service.retro.model.forter

/**
 * The card an order is paid with, as the fraud check wants it: the first six digits for a new
 * card or the token of a saved one, never the full number.
 */
data class CreditCard(
    val bin: String?,
    val token: String?,
    val cardBrand: String?,
    val expirationMonth: String?,
    val expirationYear: String?,
    val lastFourDigits: String?,
    val nameOnCard: String?,
    val verificationResults: VerificationResults
)
