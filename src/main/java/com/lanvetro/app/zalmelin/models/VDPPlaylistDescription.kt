package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

// Just the Title, Subtitle and Description
data class VDPPlaylistDescription(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("description") val description: String
)
