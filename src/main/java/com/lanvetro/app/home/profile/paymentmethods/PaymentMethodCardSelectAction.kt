package com.lanvetro.app.home.profile.paymentmethods

import app.checkout.CheckoutPaymentInstrumentWrapper
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

class PaymentMethodCardSelectAction(
    private val paymentInstrument: PaymentInstrument,
    private val fragment: PaymentMethodsFragment
) : () -> Unit {
    override fun invoke() {
        // Invalid instruments are ignored without feedback. If the shared selectionListener callback
        // is unset, selecting a card also does nothing.
        if (PaymentInstrument.isValid(paymentInstrument, fragment.context)) {
            PaymentMethodsFragment.selectionListener?.invoke(CheckoutPaymentInstrumentWrapper(paymentInstrument))
        }
    }
}
