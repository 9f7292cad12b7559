package com.lanvetro.mobile.service.retro.model.payload

/**
 * Asks for a password reset e-mail for the account with this e-mail.
 */
data class PasswordResetBody(
    val identification: String,
    val type: String = "email"
)
