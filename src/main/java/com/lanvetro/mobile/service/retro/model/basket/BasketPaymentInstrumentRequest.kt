package com.lanvetro.mobile.service.retro.model.basket

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

/**
 * Body that adds a payment instrument to a basket: how much is paid with which method (a card
 * when the method is a card payment). channel is set by BoopiFacade from the app config.
 */
class BasketPaymentInstrumentRequest(
    var amount: Double? = null,
    @SerializedName("payment_card") var paymentCard: PaymentInstrument.PaymentCard? = null,
    var payment_method_id: String? = null
) {
    @SerializedName("c_channel")
    var channel: String? = null

    companion object {
        /** The amount, card and method of the instrument, as a request to add it to a basket. */
        @JvmStatic
        fun fromPaymentInstrument(instrument: PaymentInstrument) =
            BasketPaymentInstrumentRequest(instrument.amount, instrument.payment_card, instrument.payment_method_id)
    }
}
