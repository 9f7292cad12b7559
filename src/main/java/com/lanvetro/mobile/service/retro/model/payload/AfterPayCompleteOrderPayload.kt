package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import androidx.annotation.DrawableRes
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder
import com.poqstudio.app.platform.lanvetro.R

/**
 * Completes the AfterPay instrument of an order. The service is called Afterpay in the US store
 * and Clearpay elsewhere, with a payment method of each name.
 */
class AfterPayCompleteOrderPayload(
    val amount: Double,
    val payment_method_id: String
) : PaymentInstrumentForCompleteOrder {

    companion object {
        private fun isAfterpayStore(context: Context): Boolean = SettingsRepo(context).getStore() == Store.US

        @JvmStatic
        fun getPaymentMethodIdForAfterPay(context: Context): String =
            if (isAfterpayStore(context)) "AFTERPAY" else "CLEARPAY"

        @JvmStatic
        fun getPaymentMethodTitleForAfterPay(context: Context): String =
            if (isAfterpayStore(context)) "Afterpay" else "Clearpay"

        @JvmStatic
        @DrawableRes
        fun getPaymentMethodIconForAfterPay(context: Context): Int =
            if (isAfterpayStore(context)) R.drawable.ic_afterpay else R.drawable.ic_clearpay

        /** The checkout page of the service for the store: Afterpay (US), Clearpay (UK) or Clearpay EU. */
        @JvmStatic
        fun afterPayUrl(context: Context): String = when (SettingsRepo(context).getStore()) {
            Store.US -> LanvetroApp.appConfig.getAfterPayUrl()
            Store.UK -> LanvetroApp.appConfig.getClearPayUrl()
            else -> LanvetroApp.appConfig.getClearPayEuUrl()
        }

        @JvmStatic
        fun withAmount(context: Context, amount: Double): AfterPayCompleteOrderPayload =
            AfterPayCompleteOrderPayload(amount, getPaymentMethodIdForAfterPay(context))
    }
}
