package com.lanvetro.mobile.service.retro.model.payload

/**
 * The token refresh body: {"type":"refresh"}; the token to refresh goes in the Authorization
 * header.
 */
class TokenRefreshBody {
    val type: String = "refresh"
}
