/*
 * Opens a swatch bottom sheet for a product and wires its colour choice to ColorSelectionListener
 * with the same index; a null product throws before the sheet is built.
 */
package com.lanvetro.app.shop.pdp

import android.content.Context
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import app.product.ProductItem2

internal class SwatchDialogOpener(
    private val context: Context,
    private val fragment: PDPFragment
) : (ProductItem2?, Int?) -> Unit {

    override fun invoke(product: ProductItem2?, index: Int?) {
        val sheet = SwatchBottomSheetDialog(context, product!!)
        sheet.onColorSelected = ColorSelectionListener(fragment, index)
        sheet.show()
    }
}
