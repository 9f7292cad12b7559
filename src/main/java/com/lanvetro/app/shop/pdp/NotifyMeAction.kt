/*
 * Reports a notify-me tap to the page's view model, using the bound product's id.
 */
package com.lanvetro.app.shop.pdp

import app.product.ProductItem2

internal class NotifyMeAction(
    private val fragment: PDPFragment,
    private val product: ProductItem2
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.notifyMeClicked(product.productId)
    }
}
