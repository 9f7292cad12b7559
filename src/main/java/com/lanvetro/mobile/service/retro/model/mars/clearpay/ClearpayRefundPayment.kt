/*
 * Gson-mapped request body naming an order, a refund amount as a Double, and a refund reference.
 */
package com.lanvetro.mobile.service.retro.model.mars.clearpay

import com.google.gson.annotations.SerializedName

data class ClearpayRefundPayment(
    @SerializedName("orderNumber") val orderNumber: String,
    @SerializedName("refundAmount") val refundAmount: Double,
    @SerializedName("refundReference") val refundReference: String
)
