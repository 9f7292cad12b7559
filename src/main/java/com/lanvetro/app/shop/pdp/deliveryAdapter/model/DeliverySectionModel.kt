/*
 * Gson-mapped delivery section with a title and its options. Both are lateinit, so reading either
 * before deserialization sets it throws.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeliverySectionModel : Serializable {
    @SerializedName("options")
    lateinit var deliveryOptions: List<DeliveryOptionsModel>

    @SerializedName("title")
    lateinit var title: String
}
