package com.lanvetro.mobile.service.retro.model.premier

/**
 * Whether premier delivery reaches a postcode.
 */
data class PremierEligibilityResult(
    val eligible: Boolean = false,
    val message: String? = null
)
