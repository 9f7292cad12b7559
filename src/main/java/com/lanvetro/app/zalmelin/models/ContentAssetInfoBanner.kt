package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * A title and body text on a coloured background.
 */
data class ContentAssetInfoBanner(
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("text_colour") val textColor: String? = null
) : ContentAsset() {

    /** The feed's text colour, or null to keep the layout's colour. */
    fun getTextColour(context: Context): Int? = parseColour(textColor)
}
