package com.lanvetro.app.shop.pdp.deliveryAdapter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One delivery option of a section in the delivery content asset. An option with action set
 * leads on (to the premier landing page) when tapped.
 */
class DeliveryOptionsModel : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("priceDetails")
    var priceDetails: String? = null

    @SerializedName("action")
    var action: Boolean = false
}
