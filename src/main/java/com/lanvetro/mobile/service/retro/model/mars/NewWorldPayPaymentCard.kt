package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

/**
 * A new card for the gateway's WorldPay route: the card data encrypted by WorldPay's client
 * encryption.
 */
data class NewWorldPayPaymentCard(
    @SerializedName("encrypted_data") val encryptedData: String?
)
