package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Instalment prices of the current product for each buy-now-pay-later provider.
 */
data class ContentAssetPaymentCalculator(
    @SerializedName("title") val title: String? = null,
    @SerializedName("payment_options") val paymentOptions: List<BNPLProvider> = emptyList()
) : ContentAsset()
