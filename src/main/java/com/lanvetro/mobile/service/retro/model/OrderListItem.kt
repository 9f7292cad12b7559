package com.lanvetro.mobile.service.retro.model

import android.content.Context
import app.checkout2.NumberFormatter
import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.order.TrackingStatus
import com.poqstudio.app.platform.lanvetro.R
import java.io.Serializable

/**
 * One order in the customer's order history: enough to list it (date, total, status, expected
 * delivery, item thumbnails); the full order is fetched when it is opened.
 */
class OrderListItem : Serializable {
    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("order_status")
    var status: String? = null

    @SerializedName("created_iso_date")
    var createdIsoDate: String? = null

    @SerializedName("expected_delivery_date")
    var expectedDeliveryDate: String? = null

    @SerializedName("order_total_formatted")
    var orderTotalFormatted: String? = null

    @SerializedName("number_of_items")
    var numberOfItems: Int = 0

    @SerializedName("product_skus")
    var productSkus: List<String>? = null

    @SerializedName("product_image_urls")
    var productImageUrls: List<String>? = null

    /**
     * An order the shop is still changing (e.g. being split); it shows its date, not a status.
     */
    @SerializedName("is_updating")
    var isOrderUpdating: Boolean = false

    fun getLocalisedDate(context: Context?): String = NumberFormatter.localizeDate(context, createdIsoDate)

    /**
     * The expected delivery date in the device's format; "" when there is none.
     */
    fun getExpectedDeliveryDate(context: Context?): String =
        expectedDeliveryDate?.let { NumberFormatter.localizeDate(context, it) } ?: ""

    fun getOrderStatus(context: Context): String = context.getString(
        when (TrackingStatus.getEnum(status)) {
            TrackingStatus.PLACED -> R.string.Placed
            TrackingStatus.DISPATCHED -> R.string.layout_dispatched
            TrackingStatus.DELIVERED -> R.string.layout_delivered
        }
    )

    fun getImage(index: Int): String? = productImageUrls?.getOrNull(index)
}
