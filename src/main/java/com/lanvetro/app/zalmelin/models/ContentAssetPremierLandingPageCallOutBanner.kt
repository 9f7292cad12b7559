package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import premier.PremierPriceStore

/**
 * The call-out of the premier landing page: the text for a new member or, once the membership
 * has expired (and showExpired allows it), the renewal text, next to the premier price.
 */
data class ContentAssetPremierLandingPageCallOutBanner(
    @SerializedName("status_new") val statusNew: String? = null,
    @SerializedName("status_expired") val statusExpired: String? = null,
    @SerializedName("showExpired") val showExpired: Int? = 60
) : ContentAsset() {

    var premierStatusPrice: PremierPriceStore? = null
}
