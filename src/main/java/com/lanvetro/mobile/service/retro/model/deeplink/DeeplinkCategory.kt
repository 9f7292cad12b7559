package com.lanvetro.mobile.service.retro.model.deeplink

import com.google.gson.annotations.SerializedName

/**
 * The category a shop web link points to.
 */
data class DeeplinkCategory(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null
)
