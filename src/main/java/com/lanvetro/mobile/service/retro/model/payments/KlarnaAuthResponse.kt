/*
 * Holds an authorization result whose defaults are an empty token and false success.
 */
package com.lanvetro.mobile.service.retro.model.payments

data class KlarnaAuthResponse(
    val apToken: String = "",
    val success: Boolean = false
)
