package com.lanvetro.mobile.service.retro.model.stock

import com.google.gson.annotations.SerializedName

/**
 * Asks a warehouse for the stock of one or more skus.
 */
class StockRequest(
    @SerializedName("skus") val skus: List<String>,
    @SerializedName("warehouse") val warehouse: String
) {
    constructor(sku: String, warehouse: String) : this(listOf(sku), warehouse)
}
