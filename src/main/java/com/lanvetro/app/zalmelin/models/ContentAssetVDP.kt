package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * The video page (VDP) asset: one playlist of videos.
 */
data class ContentAssetVDP(
    @SerializedName("playlist") val playlist: VDPPlaylist? = null
) : ContentAsset()
