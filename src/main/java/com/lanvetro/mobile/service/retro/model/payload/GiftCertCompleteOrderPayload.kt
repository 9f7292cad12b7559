package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes a gift card instrument of an order. A Jigsaw card also carries the references of the
 * redemption made for it (stored when the cards were redeemed).
 */
class GiftCertCompleteOrderPayload(
    val amount: Double,
    val payment_method_id: String,
    val c_jigsawTransactionReference: String? = null,
    val c_jigsawRedeemReference: String? = null
) : PaymentInstrumentForCompleteOrder {

    companion object {
        fun createPayLoad(amount: Double?, context: Context, isJigsaw: Boolean): GiftCertCompleteOrderPayload {
            if (!isJigsaw) {
                return GiftCertCompleteOrderPayload(amount ?: 0.0, PaymentInstrument.METHOD_GIFT_CERTIFICATE)
            }
            val securePrefs = SecurePrefs.getInstance(context)
            return GiftCertCompleteOrderPayload(
                amount ?: 0.0,
                PaymentInstrument.METHOD_JIGSAW,
                securePrefs.getTransactionRef(),
                securePrefs.getRedeemReference()
            )
        }
    }
}
