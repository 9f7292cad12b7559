package com.lanvetro.mobile.service.retro.model

/**
 * Plain acknowledgement of a write call such as a scarcity subscription update.
 */
data class BasicResponse(
    val success: Boolean? = null,
    val message: String? = null
)
