/*
 * Callable action that removes the product from the wishlist.
 */
package com.lanvetro.app.shop.plp.products

import app.product.ProductItem2

class RemoveFromWishListAction(private val fragment: ProductsFragment, private val product: ProductItem2) : () -> Unit {

    override fun invoke() {
        // Uses productId, whereas the add action uses productWishlistId.
        fragment.viewModel.removeFromWishList(product.productId)
    }

}
