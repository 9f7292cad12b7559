package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

/**
 * Answer of /geo/get-address.
 */
data class MagicAddressResponse(
    @SerializedName("Items") val items: List<MagicAddress> = emptyList()
)
