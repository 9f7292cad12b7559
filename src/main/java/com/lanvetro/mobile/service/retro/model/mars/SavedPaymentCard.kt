package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

/**
 * A card saved in the customer's wallet, named by its token, with the encrypted security code
 * ("" for WorldPay cards).
 */
data class SavedPaymentCard(
    @SerializedName("token") val token: String?,
    @SerializedName("encrypted_security_code") val encryptedSecurityCode: String
)
