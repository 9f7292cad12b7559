/*
 * Builds the iDEAL body that Gson sends when an order is completed: the method id is fixed at
 * construction, while the amount and the chosen bank are filled in afterwards, as withAmount does.
 */
package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder

/**
 * Completes the iDEAL instrument of an order with the bank (issuer) the customer chose.
 */
class IdealPayload(context: Context) : PaymentInstrumentForCompleteOrder {
    var amount: Double? = null

    @SerializedName("payment_method_id")
    val paymentMethodId: String = METHOD_IDEAL

    @SerializedName("c_issuer")
    var cIssuer: String? = null

    companion object {
        /**
         * The only value paymentMethodId can take, since that field is a val.
         */
        const val METHOD_IDEAL = "IDEAL-SSL"

        /**
         * Both amount and issuer may be null; each is copied unchanged into its field.
         */
        fun withAmount(context: Context, amount: Double?, issuer: String?): IdealPayload =
            IdealPayload(context).apply {
                this.amount = amount
                cIssuer = issuer
            }
    }
}
