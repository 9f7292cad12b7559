package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * Delivery part of an order: the carrier or method name and where the parcel goes.
 */
class BasicDelivery : Serializable {
    var method: String? = null
    var delivery_address: DeliveryAddress? = null

    class DeliveryAddress : Serializable {
        var name: String? = null
        var address: String? = null
        var city: String? = null
        var postal_code: String? = null
        var c_what3words: String? = null
    }
}
