package com.lanvetro.mobile.service.retro.model.pedometer

import java.io.Serializable

/**
 * When a step challenge runs, both as "dd-MM-yyyy HH:mm:ss" in the device's time zone.
 */
data class ChallengePeriod(
    val start: String,
    val end: String
) : Serializable
