package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A country the shop delivers to, as listed by delivery_countries.
 */
data class Country(
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("country_name") val countryName: String
) : Serializable
