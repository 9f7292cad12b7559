/*
 * Models a product carousel asset identified by its cgid, with a title prefix or override, an item
 * cap that defaults to 30 and optional overriding SKUs. The title, lastUpdated and productList
 * properties are runtime state set after parsing.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import app.product.ProductItem2

data class ContentAssetCarousel(@SerializedName("title_prefix") var titlePrefix: String = "",
                                @SerializedName("title_override") var titleOverride: String = "",
                                @SerializedName("cgid") val cgid: String = "",
                                @SerializedName("max_item_count") val maxItemCount: Int = 30,
                                @SerializedName("overriding_skus") val overridingSkuList: List<String>? = emptyList(),
                                @SerializedName("scarcity") val scarcity: Boolean? = null): ContentAsset() {

  open override val defaultBackgroundColorId: Int?
    get() = null

  open override val defaultVerticalPadding: Int
    get() = 32

  var title = ""

  var lastUpdated : Long = 0

  /**
   * Stays null until a product list is assigned.
   */
  var productList : ArrayList<ProductItem2>? = null
}
