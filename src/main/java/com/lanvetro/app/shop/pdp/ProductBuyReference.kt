/*
 * Turns a product callback into an add-to-basket call, passing only the product's full SKU to the
 * view model.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

internal class ProductBuyReference(
    private val viewModel: ProductViewModel
) : (PDPProduct) -> Unit {

    override fun invoke(p1: PDPProduct) {
        viewModel.addToBasket(p1.fullSku)
    }
}
