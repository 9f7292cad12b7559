/*
 * Carries a code-reveal content asset that Gson fills from JSON: an image and its dimensions, a
 * promo code with gesture and direction settings, a navigation target, a call-to-action label, an
 * optional prompt animation and a list of RcfInteraction entries.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetRCF(
    @SerializedName("image")
    val imageUrl: String = "",
    @SerializedName("image_width")
    var imageWidth: Int = 0,
    @SerializedName("image_height")
    var imageHeight: Int = 0,
    @SerializedName("gesture")
    var gesture: CodeRevealGesture? = null,
    @SerializedName("promo_code")
    var promoCode: String = "",
    @SerializedName("direction")
    var direction: CodeRevealGestureDirection? = null,
    @SerializedName("navigation")
    val navigation: String? = "",
    @SerializedName("cta_button_text")
    val ctaButtonText: String = "",
    @SerializedName("prompt_animation")
    val promptAnimation: String? = "",
    @SerializedName("interactions")
    val interactions: List<RcfInteraction> = emptyList()

) : ContentAsset(){

    /**
     * Uses zero vertical padding and no default background colour id.
     */
    override val defaultVerticalPadding: Int
        get() = 0
    override val defaultBackgroundColorId: Int?
        get() = null
}
