/*
 * Stores the given code as the product's selected size value, then refreshes the dialog's quantity
 * stepper, price and waist from it.
 */
package com.lanvetro.app.home.cart.basket

import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class SizeValueListener(private val product: PDPProduct, private val dialog: BooProductDialog) : (String) -> Unit {
    override fun invoke(sizeCode: String) {
        product.selectedSizeValue = sizeCode
        dialog.refreshQuantityStepper()
        dialog.refreshPrice()
        dialog.refreshWaist()
    }
}
