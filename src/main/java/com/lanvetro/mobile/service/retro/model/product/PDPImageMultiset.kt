package com.lanvetro.mobile.service.retro.model.product

import com.google.gson.annotations.SerializedName

/**
 * The product images of one colour from products/{masterId}/image_multiset; the colour is named
 * by its id and its display name.
 */
class PDPImageMultiset {
    @SerializedName("color_id")
    var colorId: String? = null

    @SerializedName("color_name")
    var colorName: String? = null

    @SerializedName("image_urls")
    var imageUrls: List<String> = emptyList()

    /**
     * Whether this set shows the given colour, named by id or by name (case ignored).
     */
    fun isColor(color: String?): Boolean =
        color != null && (color.equals(colorId, ignoreCase = true) || color.equals(colorName, ignoreCase = true))
}
