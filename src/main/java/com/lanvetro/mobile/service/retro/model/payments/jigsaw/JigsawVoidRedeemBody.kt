package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * Voids an earlier redemption.
 */
data class JigsawVoidRedeemBody(
    @SerializedName("customer_transaction_ref") val customerTransactionReference: String,
    @SerializedName("brand_code") val brandCode: Int
)
