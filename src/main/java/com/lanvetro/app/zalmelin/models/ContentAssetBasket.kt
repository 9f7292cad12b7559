/*
 * Models a basket asset whose JSON gives the days to show it on. The fetched basket, its update
 * time and a unique product list are runtime state set after parsing.
 */
package com.lanvetro.app.zalmelin.models

import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.google.gson.annotations.SerializedName

data class ContentAssetBasket(@SerializedName("show_on_days") var showOnDays: List<Int>): ContentAsset() {

  open override val defaultBackgroundColorId: Int?
    get() = null

  open override val defaultVerticalPadding: Int
    get() = 32

  var basket : Basket? = null

  var lastUpdated : Long = 0

  var uniqueProductList : ArrayList<ProductItem> = arrayListOf()

  /**
   * Shifts each day down by one, so show_on_days [1, 7] yields [0, 6].
   */
  val daysToShowOn: List<Int>
    get() {
      val daysList = arrayListOf<Int>()
      for (day in showOnDays) {
        daysList.add(day - 1)
      }

      return daysList
    }
}
