package com.lanvetro.mobile.service.retro.model.payload

import com.google.gson.annotations.SerializedName

/**
 * Subscribes the customer to news of a category (a drop or collection).
 */
data class ScarcityCategorySubscriptionsBody(
    @SerializedName("category") val category: String
)
