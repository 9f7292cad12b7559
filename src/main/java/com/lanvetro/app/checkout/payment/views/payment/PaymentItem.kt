package com.lanvetro.app.checkout.payment.views.payment

import androidx.annotation.DrawableRes

/**
 * A payment method in the option list: its title, the icon of the list layout, the method tag, and
 * the icon of the original layout.
 */
data class PaymentItem(
    val title: String,
    @DrawableRes val icon: Int,
    val tagName: String,
    @DrawableRes val icon2: Int
)
