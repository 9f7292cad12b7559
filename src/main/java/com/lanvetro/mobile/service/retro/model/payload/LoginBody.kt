package com.lanvetro.mobile.service.retro.model.payload

/**
 * The login body: {"type":"credentials"}; the credentials go in the Authorization header.
 */
class LoginBody {
    val type: String = "credentials"
}
