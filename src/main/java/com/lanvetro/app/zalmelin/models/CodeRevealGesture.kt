package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * How the customer reveals the promo code of a ContentAssetRCF.
 */
enum class CodeRevealGesture {
    @SerializedName("tap") TAP,
    @SerializedName("swipe") SWIPE,
    @SerializedName("stretch") STRETCH
}
