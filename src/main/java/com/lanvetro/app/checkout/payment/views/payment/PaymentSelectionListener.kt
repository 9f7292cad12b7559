package com.lanvetro.app.checkout.payment.views.payment

import android.widget.FrameLayout

/** Told by the payment option list which method is chosen and where its view goes. */
interface PaymentSelectionListener {
    fun onPaymentItemSelected(item: PaymentItem, position: Int)

    fun showPaymentMethod(frameLayout: FrameLayout, paymentMethod: String)
}
