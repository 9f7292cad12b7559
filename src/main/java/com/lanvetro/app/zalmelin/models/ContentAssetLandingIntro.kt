package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * The intro of a landing page: a title or an image (with a dark-mode variant), a description
 * and a label, each with its own alignment.
 */
data class ContentAssetLandingIntro(
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("dark_mode_image") val darkModeImage: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("title_justification") val titleAlignment: String? = null,
    @SerializedName("description_justification") val descriptionAlignment: String? = null,
    @SerializedName("label_justification") val labelAlignment: String? = null
) : ContentAsset() {

    val titleJustification: Int
        get() = TextJustification.gravityOf(titleAlignment)

    val descriptionJustification: Int
        get() = TextJustification.gravityOf(descriptionAlignment)

    val labelJustification: Int
        get() = TextJustification.gravityOf(labelAlignment)
}
