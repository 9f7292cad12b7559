package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Up to three live text lines laid over a banner.
 */
data class ContentAssetLiveHeader(
    @SerializedName("line_1") val liveTextLine1: LiveTextLine? = null,
    @SerializedName("line_2") val liveTextLine2: LiveTextLine? = null,
    @SerializedName("line_3") val liveTextLine3: LiveTextLine? = null
)
