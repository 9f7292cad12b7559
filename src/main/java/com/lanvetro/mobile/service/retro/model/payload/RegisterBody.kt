package com.lanvetro.mobile.service.retro.model.payload

/**
 * Registers a customer: the account's e-mail login, name and password.
 */
data class RegisterBody(
    val customer: RegisterCustomer,
    val password: String
) {
    data class RegisterCustomer(
        val login: String,
        val email: String,
        val first_name: String?,
        val last_name: String?,
        val gender: Int? = null,
        val c_isEmailSubscribed: Boolean? = null
    )
}
