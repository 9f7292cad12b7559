package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The gateway's answer to a card payment: action says what comes next ("PAYMENT_SUCCESSFUL",
 * "PAYMENT_REFUSED", "3DS2_CHALLENGE", "3DS1_REDIRECT", "3DS_REDIRECT", ...), with the 3-D Secure
 * data or the page to redirect to.
 */
data class MarsPaymentResult(
    @SerializedName("action") val action: String,
    @SerializedName("action_3ds") val action3ds: JsonObject? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null
)
