package com.lanvetro.mobile.service.retro.model.forter

import com.google.gson.annotations.SerializedName

/**
 * What /request-info saw of the app's request: its public IP address and user agent.
 */
data class RequestInfoResponse(
    @SerializedName("client_ip") val clientIp: String? = null,
    @SerializedName("user_agent") val userAgent: String? = null
)
