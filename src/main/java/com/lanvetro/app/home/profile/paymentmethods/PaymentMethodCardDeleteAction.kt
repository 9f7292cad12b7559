/*
 * Click action bound to a single payment instrument. Invoking it passes that instrument to the
 * fragment's showDeleteDialog.
 */
package com.lanvetro.app.home.profile.paymentmethods

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

class PaymentMethodCardDeleteAction(
    private val fragment: PaymentMethodsFragment,
    private val paymentInstrument: PaymentInstrument
) : () -> Unit {
    override fun invoke() {
        fragment.showDeleteDialog(paymentInstrument)
    }
}
