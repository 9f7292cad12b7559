package com.lanvetro.mobile.service.retro.model

/**
 * Server clock from /utc: epoch in milliseconds as text and the same moment as an ISO string;
 * both are "-1" when the time could not be fetched.
 */
data class ServerTimeResult(
    val epoch: String,
    val utc: String
)
