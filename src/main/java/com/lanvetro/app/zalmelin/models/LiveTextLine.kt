package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * One line of live text: its text, size ("small", "medium", "large"), colour and, when
 * flashColor is set, the colour it flashes to.
 */
data class LiveTextLine(
    @SerializedName("text") val text: String? = null,
    @SerializedName("size") val size: String? = null,
    @SerializedName("text_color") val textColor: String? = null,
    @SerializedName("flash_color") val flashColor: String? = null
) {
    fun getTextColour(context: Context): Int? = ContentAsset.parseColour(textColor)

    fun getFlashColour(context: Context): Int? = ContentAsset.parseColour(flashColor)
}
