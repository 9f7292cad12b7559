/*
 * Plain data read from the feed: lineCount defaults to 1 and lineCountLarge to false when absent,
 * and the dates stay raw strings. All four colour getters go through ContentAsset.parseColour and
 * return null for missing or invalid strings, so every caller has to handle null.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * A countdown in the banner header, shown between startDate and endDate (server local times);
 * the body text takes lineCount lines, large when lineCountLarge.
 */
data class ContentAssetHeaderCountdown(
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("body_text") val bodyText: String? = null,
    @SerializedName("line_count") val lineCount: Int = 1,
    @SerializedName("line_count_large") val lineCountLarge: Boolean = false,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("body_text_color") val bodyTextColor: String? = null,
    @SerializedName("countdown_numbers_color") val countDownNumbersColor: String? = null,
    @SerializedName("countdown_labels_color") val countDownLabelsColor: String? = null
) {
    /**
     * This is the header's own field, separate from ContentAsset.backgroundColor, and it has no
     * default colour resource.
     */
    fun getBackgroundColour(context: Context): Int? = ContentAsset.parseColour(backgroundColor)

    /**
     * Example: "#FFFFFF" gives opaque white, 0xFFFFFFFF. A short form like "#FFF" does not parse
     * and gives null.
     */
    fun getBodyTextColor(context: Context): Int? = ContentAsset.parseColour(bodyTextColor)

    /**
     * Null when the field is absent or invalid, as with the other getters.
     */
    fun getCountDownNumbersColour(context: Context): Int? = ContentAsset.parseColour(countDownNumbersColor)

    fun getCountDownLabelsColour(context: Context): Int? = ContentAsset.parseColour(countDownLabelsColor)
}
