package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod

/**
 * The step challenge page: its title, share text, period and challenges; an expired asset shows
 * the expired state instead.
 */
data class ContentAssetPedometer(
    @SerializedName("title") val pedometerTitle: String? = null,
    @SerializedName("sharing_description") val sharingDescription: String? = null,
    @SerializedName("expired") val expired: Boolean? = null,
    @SerializedName("challenge_period") val challengePeriod: ChallengePeriod? = null,
    @SerializedName("challenges") val challenges: List<Challenge>? = null
) : ContentAsset()
