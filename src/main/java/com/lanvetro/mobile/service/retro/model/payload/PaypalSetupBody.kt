package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.mobile.service.retro.model.OrderAddress

/**
 * Creates the PayPal payment of an order: amount (as text) and currency, the shipping address,
 * and the pages PayPal returns to after approval or cancellation, which the app's PayPal screen
 * watches for.
 */
class PaypalSetupBody(
    val order_no: String,
    val amount: String,
    val currency: String?,
    val shipping_address: OrderAddress
) {
    val redirect_urls: RedirectUrls = RedirectUrls()

    class RedirectUrls {
        val return_url: String = "lanvetro://paypal/return"
        val cancel_url: String = "lanvetro://paypal/cancel"
    }
}
