package com.lanvetro.mobile.service.retro.model.basket

import com.google.gson.annotations.SerializedName

/**
 * A class of dangerous goods in the basket: how many units the carrier takes (limit), how many
 * the basket holds (totalQty) and which lines (product ids) they are.
 */
data class HazmatCategory(
    val category: String? = null,
    val limit: Int = 0,
    @SerializedName("total_qty") val totalQty: Int = 0,
    @SerializedName("items") val itemsList: List<String> = emptyList()
)
