package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * How prices are shown; priceOverride names the price entries in force, in the order they are
 * shown ("now", "was", "percentage_off"), with the colours of the now price and the percentage.
 */
data class PricingStyling(
    @SerializedName("price_override") val priceOverride: List<String>? = null,
    @SerializedName("now_price_colour") val nowPriceColour: String? = null,
    @SerializedName("percentage_colour") val percentageColour: String? = null
)
