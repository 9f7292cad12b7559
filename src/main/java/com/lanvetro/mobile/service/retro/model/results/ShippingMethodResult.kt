package com.lanvetro.mobile.service.retro.model.results

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.ShippingMethod

/**
 * The shipping methods a basket's shipment can use and the one the shop proposes.
 */
class ShippingMethodResult : ApiResult() {
    @SerializedName("applicable_shipping_methods")
    var applicableShippingMethods: List<ShippingMethod> = emptyList()

    @SerializedName("default_shipping_method_id")
    var defaultShippingMethodId: String? = null

    /**
     * Whether any method offers a choice of delivery date.
     */
    fun hasPrecise(): Boolean = applicableShippingMethods.any { it.isPrecise }
}
