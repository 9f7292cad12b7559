package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * Pays part of a basket with a Jigsaw card; requestId makes each request unique.
 */
data class JigsawAddPaymentInstrumentToBasketBody(
    @SerializedName("amount") val amount: Double,
    @SerializedName("c_jigsawCardNumber") val cardCode: String,
    @SerializedName("c_jigsawPin") val cardPin: String,
    @SerializedName("c_jigsawRequestId") val requestId: String,
    @SerializedName("payment_method_id") val paymentMethodId: String = "Jigsaw"
)
