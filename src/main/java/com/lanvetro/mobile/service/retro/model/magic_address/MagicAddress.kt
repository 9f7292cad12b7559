package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

/**
 * A full address from /geo/get-address, used to fill in the address form.
 */
data class MagicAddress(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("Company") val company: String? = null,
    @SerializedName("Line1") val line1: String? = null,
    @SerializedName("Line2") val line2: String? = null,
    @SerializedName("Line3") val line3: String? = null,
    @SerializedName("City") val city: String? = null,
    @SerializedName("Province") val province: String? = null,
    @SerializedName("PostalCode") val postCode: String? = null,
    @SerializedName("CountryIso2") val countryCode: String? = null
)
