/*
 * Gson-mapped root holding the delivery sections read from the JSON "sections" array.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeliveryModel : Serializable {
    @SerializedName("sections")
    lateinit var deliverySections: List<DeliverySectionModel>
}
