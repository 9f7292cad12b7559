/*
 * Callable action that marks the wishlist as changed and adds the product to it.
 */
package com.lanvetro.app.shop.plp.products

import gb.FeatureFlags
import app.product.ProductItem2

class AddToWishListAction(private val fragment: ProductsFragment, private val product: ProductItem2) : () -> Unit {

    override fun invoke() {
        FeatureFlags.setWishlistChanged(true)
        // Adds by productWishlistId, not productId.
        fragment.viewModel.addToWishList(product.productWishlistId)
    }

}
