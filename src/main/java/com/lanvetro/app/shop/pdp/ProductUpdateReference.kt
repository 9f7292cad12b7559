/*
 * Turns a product callback into the view model's updateProduct call, passing the whole product
 * rather than an id or SKU.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

internal class ProductUpdateReference(
    private val viewModel: ProductViewModel
) : (PDPProduct) -> Unit {

    override fun invoke(p1: PDPProduct) {
        viewModel.updateProduct(p1)
    }
}
