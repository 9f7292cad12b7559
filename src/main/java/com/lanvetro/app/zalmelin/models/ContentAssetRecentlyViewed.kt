/*
 * Configures a recently viewed products asset: Gson reads the item limit and full-product count,
 * while title, price flag, products and update time start from class-body defaults.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R

import java.util.ArrayList

import app.product.ProductItem2

data class ContentAssetRecentlyViewed(
    @SerializedName("max_item_count")
    var maxItemCount: Int = 10,
    @SerializedName("full_products_shown")
    val fullProductsShown: Int = 2
) : ContentAsset() {

    /**
     * Uses 32 of vertical padding, unlike the zero used by the other assets here.
     */
    override val defaultVerticalPadding: Int
        get() = 32
    override val defaultBackgroundColorId: Int?
        get() = null

    var assetTitle: Int = R.string.Recently_Viewed
    var priceEnabled: Boolean = false
    var recentlyViewedItems: ArrayList<ProductItem2>? = null
    var lastUpdated: Long = 0
}
