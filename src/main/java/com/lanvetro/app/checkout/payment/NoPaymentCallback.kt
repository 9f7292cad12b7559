/*
 * Receives the reply to setting the basket email before a no-payment checkout. Success hands
 * control to PaymentPresenter.prepareNoPayment, and failure stops the loading state and logs the
 * error code and message.
 */
package com.lanvetro.app.checkout.payment

import android.content.Context
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import app.network.ResultListener
import payment.PaymentListener

class NoPaymentCallback(
        private val listener: PaymentListener,
        private val context: Context,
        private val presenter: PaymentPresenter
): ResultListener<ResponseBodyWrapper> {
    override fun onResult(result: ResponseBodyWrapper) {
        presenter.prepareNoPayment(context, listener)
    }

    override fun onEvent(errorMessage: String, errorCode: Int) {
        listener.onLoadingChanged(false)
        Analytics.getInstance(context.applicationContext).logEvent("No payment failure: Reason: $errorCode $errorMessage")
    }
}
