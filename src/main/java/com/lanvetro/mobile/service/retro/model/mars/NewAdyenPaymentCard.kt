package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

/**
 * A new card for the gateway's Adyen route, every field encrypted in the app.
 */
data class NewAdyenPaymentCard(
    @SerializedName("encrypted_card_number") val encryptedCardNumber: String,
    @SerializedName("encrypted_expiry_month") val encryptedExpiryMonth: String,
    @SerializedName("encrypted_expiry_year") val encryptedExpiryYear: String,
    @SerializedName("encrypted_security_code") val encryptedSecurityCode: String,
    @SerializedName("holder_name") val holderName: String
)
