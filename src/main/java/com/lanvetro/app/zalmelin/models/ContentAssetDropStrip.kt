package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * A strip announcing a drop of category cgid, with a notify-me button and a share link.
 */
data class ContentAssetDropStrip(
    @SerializedName("title") val title: String = "",
    @SerializedName("share_url") val shareUrl: String = "",
    @SerializedName("cgid") val cgid: String = ""
) : ContentAsset()
