package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * A one-line header shown over a banner when it has no countdown: its text and colours.
 */
data class LiveHeader(
    @SerializedName("text") val text: String? = null,
    @SerializedName("text_color") val textColor: String? = null,
    @SerializedName("background_color") val backgroundColor: String? = null
) {
    /** The header shows only when it has text. */
    fun canDisplayHeader(): Boolean = !text.isNullOrEmpty()

    fun getTextColor(context: Context): Int? = ContentAsset.parseColour(textColor)

    fun getBackgroundColor(context: Context): Int? = ContentAsset.parseColour(backgroundColor)
}
