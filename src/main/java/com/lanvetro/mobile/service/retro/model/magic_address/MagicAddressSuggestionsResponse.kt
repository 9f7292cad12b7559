package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

/**
 * Answer of /geo/find-address.
 */
data class MagicAddressSuggestionsResponse(
    @SerializedName("Items") val items: List<MagicAddressSuggestion> = emptyList()
)
