package com.lanvetro.mobile.service.retro.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R

/**
 * A coupon on a basket. Built with only a code to apply one; the server fills in the item id,
 * whether the coupon is valid for the basket and, when it is not, why (status_code).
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

    /**
     * Why the coupon does not apply, for the customer: already applied, or not recognised. Null
     * for a coupon that applies.
     */
    fun getMessageForCouponApplied(context: Context): String? = when {
        !isDisabled -> null
        status_code == "coupon_code_already_in_basket" || status_code == "coupon_code_already_redeemed" ->
            context.getString(R.string.coupon_code_duplicate, code)
        else -> context.getString(R.string.coupon_code_unknown)
    }
}
