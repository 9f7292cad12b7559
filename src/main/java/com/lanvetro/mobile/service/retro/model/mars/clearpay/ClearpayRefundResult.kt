/*
 * Gson-mapped refund response that echoes the order number and amount and adds a status string;
 * REFUND_RECEIVED is the only status named here.
 */
package com.lanvetro.mobile.service.retro.model.mars.clearpay

import com.google.gson.annotations.SerializedName

data class ClearpayRefundResult(
    @SerializedName("orderNumber") val orderNumber: String,
    @SerializedName("refundAmount") val refundAmount: Double,
    @SerializedName("status") val status: String
) {
    companion object {
        const val REFUND_RECEIVED = "REFUND_RECEIVED"
    }
}
