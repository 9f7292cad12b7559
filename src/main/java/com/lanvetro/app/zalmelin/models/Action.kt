package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * The action of an ultimate banner: either a CTA button (actionCtaText) or a line of text that
 * may flash between its colour and a second one.
 */
data class Action(
    @SerializedName("action_text") val actionText: String? = null,
    @SerializedName("action_cta_text") val actionCtaText: String? = null,
    @SerializedName("action_text_color") val actionTextColor: String? = null,
    @SerializedName("action_text_flashing_color") val actionTextFlashingColour: String? = null
) {
    val actionTextColour: Int?
        get() = ContentAsset.parseColour(actionTextColor)

    val actionFlashColour: Int?
        get() = ContentAsset.parseColour(actionTextFlashingColour)
}
