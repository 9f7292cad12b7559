package com.lanvetro.app.push

import com.google.gson.annotations.SerializedName

/** The body that ties a push notification endpoint to the signed-in customer. */
data class EndpointBodyAssociator(
    @SerializedName("customer_id") val customerId: String
)
