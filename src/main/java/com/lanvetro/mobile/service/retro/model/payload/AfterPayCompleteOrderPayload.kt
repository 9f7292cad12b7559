package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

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
        fun withAmount(context: Context, amount: Double): AfterPayCompleteOrderPayload =
            AfterPayCompleteOrderPayload(amount, getPaymentMethodIdForAfterPay(context))
    }
}
