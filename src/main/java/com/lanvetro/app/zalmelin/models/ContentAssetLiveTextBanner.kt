package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * A banner of live (server-styled) text lines; tapping it opens navigation with the banner name
 * as the screen title.
 */
data class ContentAssetLiveTextBanner(
    @SerializedName("name") val name: String? = null,
    @SerializedName("navigation") val navigation: String? = null,
    @SerializedName("live_text") val liveText: ContentAssetLiveHeader? = null
) : ContentAsset()
