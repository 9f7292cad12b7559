package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes the Klarna instrument of an order. Klarna has one payment method per market: UK, US,
 * AU and IE have their own, other stores use plain "Klarna".
 */
class KlarnaCompleteOrderPayload(
    val amount: Double?,
    val payment_method_id: String
) : PaymentInstrumentForCompleteOrder {

    companion object {
        fun getKlarnaPaymentMethodIdForLocale(context: Context): String =
            when (SettingsRepo(context).getStore()) {
                Store.UK -> "KlarnaUK"
                Store.US -> "KlarnaUS"
                Store.AU -> "KlarnaAU"
                Store.IE -> "KlarnaIE"
                else -> "Klarna"
            }

        fun withAmount(context: Context, amount: Double?): KlarnaCompleteOrderPayload =
            KlarnaCompleteOrderPayload(amount, getKlarnaPaymentMethodIdForLocale(context))
    }
}
