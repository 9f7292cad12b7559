/*
 * Holds the three optional text lines of a premier banner, mapped by Gson from line_1 to line_3,
 * with zero padding and no default background.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetPremierText(
    @SerializedName("line_1")
    val line1: Line?,
    @SerializedName("line_2")
    val line2: Line?,
    @SerializedName("line_3")
    var line3: Line?
) : ContentAsset() {

    override val defaultVerticalPadding: Int
        get() = 0
    override val defaultBackgroundColorId: Int?
        get() = null
}
