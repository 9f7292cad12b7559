/*
 * Turns a product id callback into the view model's remove-from-wishlist call.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel

internal class WishlistRemoveReference(
    private val viewModel: ProductViewModel
) : (String) -> Unit {

    override fun invoke(id: String) = viewModel.removeProductFromWishlist(id)
}
