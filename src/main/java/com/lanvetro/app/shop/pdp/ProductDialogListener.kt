/*
 * Receives quantity changes from the basket product dialog. The dialog closes on every call, but
 * the basket is updated only when an item id is given.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.cart.basket.BooProductDialog

class ProductDialogListener(
    private val dialog: BooProductDialog,
    private val fragment: PDPFragment
) : BooProductDialog.BasketUpdateListener {

    override fun onItemUpdated(id: String?, quantity: Int) {
        dialog.closeDialog()
        if (id != null) {
            fragment.viewModel.updateBasketItemQuantity(id, quantity)
        }
    }
}
