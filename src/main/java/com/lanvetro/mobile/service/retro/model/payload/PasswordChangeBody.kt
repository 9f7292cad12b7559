package com.lanvetro.mobile.service.retro.model.payload

/**
 * Changes the signed-in customer's password.
 */
data class PasswordChangeBody(
    val current_password: String,
    val password: String
)
