/*
 * Plain data read from the feed: the dates stay raw strings, and both percents default to 50 (the
 * centre) when absent. Each colour getter passes its string to ContentAsset.parseColour, so a
 * missing, blank or unparseable value gives null, not a default colour.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * A days/hours/minutes/seconds countdown laid over the banner image at horizontalPercent and
 * verticalPercent of its size, shown between startDate and endDate.
 */
data class ContentAssetCountdownOverlay(
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("horizontal_percent") val horizontalPercent: Int = 50,
    @SerializedName("vertical_percent") val verticalPercent: Int = 50,
    @SerializedName("date_background_color") val dateBackgroundColor: String? = null,
    @SerializedName("countdown_numbers_color") val countDownNumbersColor: String? = null,
    @SerializedName("countdown_labels_color") val countDownLabelsColor: String? = null
) {
    /**
     * Example: "#80000000" gives black at about half opacity, and "" gives null.
     */
    fun getDateBackgroundColour(context: Context): Int? = ContentAsset.parseColour(dateBackgroundColor)

    /**
     * Surrounding spaces are trimmed before parsing, so " #FFFFFF " still works.
     */
    fun getCountDownNumbersColour(context: Context): Int? = ContentAsset.parseColour(countDownNumbersColor)

    /**
     * Null here leaves the choice of fallback colour to the caller.
     */
    fun getCountDownLabelsColour(context: Context): Int? = ContentAsset.parseColour(countDownLabelsColor)
}
