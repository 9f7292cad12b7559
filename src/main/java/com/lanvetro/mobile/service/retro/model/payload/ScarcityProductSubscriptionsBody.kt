package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lanvetro.app.NotifyMeHelper

/**
 * Subscribes the customer to back-in-stock news of a product (a sku), saying what kind of
 * notify-me it is and where it was asked for.
 */
class ScarcityProductSubscriptionsBody(
    @SerializedName("sku") val productId: String,
    context: Context? = null,
    type: NotifyMeHelper.TYPE = NotifyMeHelper.TYPE.ITEM,
    location: SubscriptionLocation? = null
) {
    @SerializedName("type")
    val type: String = type.name.lowercase()

    @SerializedName("location")
    val location: String? = location?.value

    @SerializedName("app_package")
    val appPackage: String? = context?.packageName
}
