package com.lanvetro.mobile.service.retro.model

import androidx.core.text.HtmlCompat

/**
 * A coupon line shown to the customer: its code ("" for promotions without one) and the callout
 * HTML. Equal codes and callouts are one coupon, so it can key a map of totals.
 */
data class CouponModel(
    val code: String,
    val rawCalloutMessage: String?
) {
    val calloutMessage: CharSequence
        get() = HtmlCompat.fromHtml(rawCalloutMessage ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
