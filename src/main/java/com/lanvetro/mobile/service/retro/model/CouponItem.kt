package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * A coupon on a basket. Built with only a code to apply one; the server fills in the item id and
 * whether the coupon is valid for the basket.
 */
class CouponItem(var code: String) {
    @SerializedName("coupon_item_id")
    var couponItemId: String? = null

    var valid: Boolean? = null

    var status_code: String? = null

    /**
     * A coupon the server keeps on the basket but no longer applies.
     */
    val isDisabled: Boolean
        get() = valid == false
}
