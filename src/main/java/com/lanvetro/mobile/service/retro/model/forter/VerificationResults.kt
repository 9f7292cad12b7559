package com.lanvetro.mobile.service.retro.model.forter

/**
 * Card verification results known to the app (none before the payment provider checks the
 * card); sent empty with the fraud check.
 */
data class VerificationResults(
    val cvvResult: String? = null,
    val avsFullResult: String? = null,
    val authorizationCode: String? = null
)
