/*
 * Delete callback for a payment instrument: it shows the fragment's delete dialog for that
 * instrument and does nothing else.
 */
package com.lanvetro.app.home.profile.paymentmethods

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

private class PaymentInstrumentDeleteHandler(private val fragment: PaymentMethodsFragment) :
    ((PaymentInstrument) -> Unit) {

    override fun invoke(PaymentInstrument: PaymentInstrument) {
        fragment.showDeleteDialog(PaymentInstrument)
    }
}
