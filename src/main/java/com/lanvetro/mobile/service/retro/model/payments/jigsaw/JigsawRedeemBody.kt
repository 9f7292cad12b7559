package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * Redeems the applied amounts of Jigsaw cards in one transaction.
 */
data class JigsawRedeemBody(
    @SerializedName("customer_transaction_ref") val customerTransactionRef: String,
    @SerializedName("cards") val cards: List<JigsawCardData>
) {
    companion object {
        /**
         * A reference unique to this customer and moment, e.g. "jane@x.com-1700000000000".
         */
        fun generateCustomerTransactionId(userName: String): String = "$userName-${System.currentTimeMillis()}"
    }
}
