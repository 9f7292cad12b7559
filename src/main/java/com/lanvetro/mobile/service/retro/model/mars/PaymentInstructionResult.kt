package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

/**
 * One step the payment gateway asks for, e.g. action "POST_CC_DETAILS" with the URL to post the
 * card to.
 */
data class PaymentInstructionResult(
    @SerializedName("url") val url: String,
    @SerializedName("action") val action: String
)
