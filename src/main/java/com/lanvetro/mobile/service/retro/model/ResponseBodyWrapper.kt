package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of setting the basket's customer e-mail: the basket it was set on and the e-mail.
 */
data class ResponseBodyWrapper(
    @SerializedName("basket_id") val basketId: String? = null,
    @SerializedName("customer_info") val customerInfo: CustomerInfo? = null
) {
    data class CustomerInfo(
        val email: String? = null,
        @SerializedName("customer_id") val customerId: String? = null
    )
}
