/*
 * Content asset for a product slider, read from JSON by Gson: category id, item cap, optional SKU
 * overrides and how many full products show per row. Title, product list and update time are body
 * properties set after parsing, so they stay outside the data class equals, hashCode and copy.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

import app.product.ProductItem2

data class ContentAssetSlider(

    @field:SerializedName("title_prefix")
    var titlePrefix: String = "",

    @field:SerializedName("title_override")
    var titleOverride: String = "",

    @field:SerializedName("cgid")
    val cgid: String = "",

    @field:SerializedName("max_item_count")
    val maxItemCount: Int = 15,

    @field:SerializedName("overriding_skus")
    val overridingSkuList: List<String>? = emptyList(),

    @field:SerializedName("full_products_shown")
    val fullProductsShown: Int = 3,

    @field:SerializedName("scarcity")
    val scarcity: Boolean? = null

) : ContentAsset() {

    var title = ""

    var productList: ArrayList<ProductItem2>? = null

    var lastUpdated: Long = 0

    override val defaultBackgroundColorId: Int?
        get() = null

    override val defaultVerticalPadding: Int
        get() = 32

    // Share of the row width taken by one product image
    val imageRelativeWidth: Float
        get() = if (fullProductsShown == 3) 0.285f else 0.4f

}
