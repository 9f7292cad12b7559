package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * A buy-now-pay-later provider of the payment calculator (id e.g. "klarna", "afterpay"). The
 * product price is not in the feed: ContentAssetView sets it before the rows are shown, and a
 * row shows price / installmentCount per instalment.
 */
data class BNPLProvider(
    @SerializedName("id") val id: String = "",
    @SerializedName("installment_count") val installmentCount: Int = 1,
    @SerializedName("installment_interval") val installmentInterval: String = "",
    @SerializedName("info_url") val infoUrl: String? = null
) {
    @Transient
    var price: Double = 0.0
}
