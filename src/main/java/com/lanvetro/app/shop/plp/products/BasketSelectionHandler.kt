/*
 * Dialog listener that closes the dialog and forwards basket quantity changes to the view model.
 */
package com.lanvetro.app.shop.plp.products

import com.lanvetro.app.home.cart.basket.BooProductDialog

/**
 * Handles actions related to products list dialogs
 */
class BasketSelectionHandler (private val dialog: BooProductDialog, private val fragment: ProductsFragment) : BooProductDialog.BasketUpdateListener {


    override fun onItemUpdated(basketItemId: String?, quantityChange: Int) {
        dialog.closeDialog()
        // A null item id skips the update, but the dialog has still been closed.
        if (basketItemId != null) {
            fragment.viewModel.updateBasketItem(basketItemId, quantityChange)
        }
    }

}
