package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * Balance of a gift voucher code as the server reports it. voucherCode and cardAmount are filled
 * in by the app: the code typed and the part of the balance applied to the basket.
 */
class GiftVoucherDetail {
    @SerializedName("recipient_email")
    var recipientEmail: String = ""

    @SerializedName("currency")
    var voucherCurrency: String? = null

    @SerializedName("balance")
    var balance: Double = 0.0

    var voucherCode: String? = null

    var cardAmount: Double = 0.0
}
