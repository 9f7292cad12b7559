package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import payment.GiftVoucherItem

/**
 * Balance of a gift voucher code as the server reports it. voucherCode and cardAmount are filled
 * in by the app: the code typed and the part of the balance applied to the basket.
 */
class GiftVoucherDetail : GiftVoucherItem {
    @SerializedName("recipient_email")
    var recipientEmail: String = ""

    @SerializedName("currency")
    var voucherCurrency: String? = null

    @SerializedName("balance")
    var balance: Double = 0.0

    var voucherCode: String? = null

    /** Set by the app when it applies less than the whole balance. */
    private var appliedAmount: Double? = null

    override var cardAmount: Double
        get() = appliedAmount ?: balance
        set(value) {
            appliedAmount = value
        }

    override val cardCode: String get() = voucherCode.orEmpty()

    /** A gift voucher has no PIN. */
    override val cardPin: String get() = ""
}
