/*
 * Callable action that passes the whole product to the view model's notify-me handler.
 */
package com.lanvetro.app.shop.plp.products

import app.product.ProductItem2

class NotifyMeAction(private val fragment: ProductsFragment, private val product: ProductItem2) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.notifyMeClicked(product)
    }

}
