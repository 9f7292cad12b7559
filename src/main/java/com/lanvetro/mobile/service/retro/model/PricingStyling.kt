package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * How prices are shown; priceOverride names the styles in force, e.g. "percentage_off".
 */
data class PricingStyling(
    @SerializedName("price_override") val priceOverride: String? = null
)
