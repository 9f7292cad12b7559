package com.lanvetro.mobile.service.retro.model.order

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.NumberFormatter
import java.io.Serializable

/**
 * One parcel of an order: its status, carrier link, expected delivery date and the items (by
 * sku code and quantity) it holds.
 */
class OrderTrackingParcel : Serializable {
    var status: String? = null

    @SerializedName("tracking_url")
    var trackingUrl: String? = null

    @SerializedName("delivery_date")
    var deliveryDate: String? = null

    var items: List<ParcelItem> = emptyList()

    class ParcelItem : Serializable {
        var code: String? = null
        var quantity: Int? = null
    }

    /**
     * "Expected by <date>" in the device's date format; empty when the parcel has no date.
     */
    fun getFormattedDeliveryDate(context: Context): String {
        val date = deliveryDate ?: return ""
        return context.getString(R.string.Expected_by_s, NumberFormatter.localizeDate(context, date))
    }
}
