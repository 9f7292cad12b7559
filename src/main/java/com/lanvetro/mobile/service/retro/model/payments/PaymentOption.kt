/*
 * Describes whether a payment method is enabled, with optional amount limits and instalment
 * settings; the snake_case bnpl JSON keys map to camelCase properties.
 */
package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.annotations.SerializedName

data class PaymentOption(
    val enabled: Boolean,
    val method: String,
    val minimum: Int?,
    val maximum: Int?,
    @SerializedName("bnpl_instalment_count")
    val bnplInstalmentCount: Int?,
    @SerializedName("bnpl_threshold_min")
    val bnplThresholdMin: Int?,
    @SerializedName("bnpl_threshold_max")
    val bnplThresholdMax: Int?
)
