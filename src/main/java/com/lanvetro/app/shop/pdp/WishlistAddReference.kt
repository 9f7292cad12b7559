/*
 * Turns a product id callback into the view model's add-to-wishlist call.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel

internal class WishlistAddReference(
    private val viewModel: ProductViewModel
) : (String) -> Unit {

    override fun invoke(id: String) = viewModel.addToWishlist(id)
}
