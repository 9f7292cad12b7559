/*
 * Passes a colour picked in a swatch sheet to the multi-product adapter for one product index; a
 * null index or colour throws.
 */
package com.lanvetro.app.shop.pdp

internal class ColorSelectionListener(
    private val fragment: PDPFragment,
    private val productIndex: Int?
) : (String?) -> Unit {

    override fun invoke(colorId: String?) {
        fragment.multiProductsAdapter.updateSwatch(productIndex!!, colorId!!)
    }
}
