package com.lanvetro.mobile.service.retro.model.basket

import com.google.gson.annotations.SerializedName

/**
 * Body that pays part of a basket with a gift voucher; the voucher is tied to the customer
 * number.
 */
data class GiftVoucherBody(
    val amount: Double,
    @SerializedName("gift_certificate_code") val code: String,
    @SerializedName("c_customerNo") val customerId: String?,
    @SerializedName("payment_method_id") val paymentMethodId: String = "GIFT_CERTIFICATE"
)
