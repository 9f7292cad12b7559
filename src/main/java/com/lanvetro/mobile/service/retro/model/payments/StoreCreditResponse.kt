/*
 * Pairs a success flag with nullable credit details read from the data key.
 */
package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.annotations.SerializedName

data class StoreCreditResponse (
    val success: Boolean,
    @SerializedName("data") val storeCredit: StoreCredit?
)
