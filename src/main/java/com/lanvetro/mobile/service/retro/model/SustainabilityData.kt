package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * Sustainability text from the app config; shown only when both parts are set.
 */
data class SustainabilityData(
    @SerializedName("title") val sustainableTitle: String? = null,
    @SerializedName("description") val sustainableDescription: String? = null
)
