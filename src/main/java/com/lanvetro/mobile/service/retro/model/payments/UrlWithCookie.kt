package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.annotations.SerializedName

/**
 * A 3-D Secure page to open and the cookies it needs.
 */
data class UrlWithCookie(
    val url: String,
    @SerializedName("cookie_values") val cookieValues: List<String> = emptyList()
)
