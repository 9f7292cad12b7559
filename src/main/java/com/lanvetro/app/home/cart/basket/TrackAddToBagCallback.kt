/*
 * Builds an analytics product item from the dialog's current product and reports it, with the
 * basket and language, as an add-to-basket event.
 */
package com.lanvetro.app.home.cart.basket

import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem

class TrackAddToBagCallback(private val dialog: BooProductDialog) : (Basket, String) -> Unit {

    override fun invoke(basket: Basket, language: String) {
        // Where a dialog product field is null, the item keeps the value it already had, through
        // the elvis fallbacks and the let blocks.
        val product = ProductItem.withProductId(dialog.product.id).apply {
            this.name = dialog.product.name ?: this.name
            this.item_id = dialog.product.id
            // Prefers fullSku. A null or empty fullSku falls back to productId, so fullSku ""
            // reports productId.
            this.sku = if (!dialog.product.fullSku.isNullOrEmpty()) {
                dialog.product.fullSku!!
            } else {
                dialog.product.productId
            }
            this.color = dialog.product.selectedColorId ?: this.color
            dialog.product.price?.let { this.price = it.toDouble() }
            dialog.product.promoPrice?.let { this.price_after_item_discount = it.toDouble() }
            dialog.product.selectedSize?.let { this.size = it.name }
            // The reported quantity is fixed at 1 for every event from this callback.
            this.quantity = 1
        }

        Analytics.trackAddedToBasket(product, basket, language)
    }
}
