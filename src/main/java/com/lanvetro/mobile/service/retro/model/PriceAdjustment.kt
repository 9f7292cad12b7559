package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A discount on a product, shipping item or the whole order. price is negative; couponCode is set
 * when a coupon caused it.
 */
class PriceAdjustment : Serializable {
    @SerializedName("price_adjustment_id")
    var priceAdjustmentId: String? = null

    var price: Double? = null

    @SerializedName("item_text")
    var itemText: String? = null

    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("coupon_code")
    var couponCode: String? = null

    @SerializedName("c_couponDetails")
    var couponDetails: CouponDetails? = null

    /**
     * The promotion behind an adjustment, also returned by promotions/{id}.
     */
    class CouponDetails : Serializable {
        var id: String? = null
        var name: String? = null

        @SerializedName("callout_msg")
        var calloutMessage: String? = null
    }
}
