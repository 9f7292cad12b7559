package com.lanvetro.app.shop.pdp

import app.product.ProductMessage

internal class AddToWishlistAction(
    private val message: ProductMessage,
    private val fragment: PDPFragment
) : () -> Unit {

    /**
     * Does nothing when the message carries no product id.
     */
    override fun invoke() {
        val id: String? = message.productId
        if (id != null) {
            fragment.viewModel.addToWishlist(id)
            // the page's heart, drawn while the customer was a guest, fills as a logged-in tap fills it
            val current = fragment.viewModel.currentProduct.value?.productId
            if (id == current || fragment.viewModel.isSameStyle(id, current)) {
                fragment.binding.wishlist.toggleWishlist()
            }
        }
    }
}
