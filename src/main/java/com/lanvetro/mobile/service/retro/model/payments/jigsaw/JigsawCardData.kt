package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName
import payment.GiftVoucherItem

/**
 * A Jigsaw gift card: the brand it belongs to, its number and PIN. cardAmount is the part of its
 * balance the app applies to the basket.
 */
class JigsawCardData(
    @SerializedName("brand_code") val brandId: Int,
    @SerializedName("card_number") val code: String,
    @SerializedName("pin") val pin: String
) : GiftVoucherItem {
    @SerializedName("amount")
    override var cardAmount: Double = 0.0

    override val cardCode: String get() = code

    override val cardPin: String get() = pin
}
