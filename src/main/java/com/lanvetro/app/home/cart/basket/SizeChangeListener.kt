/*
 * Reacts to a size code from the product dialog. With a single size variant it only redraws the
 * size layout. Otherwise it clears the selected size and value and resets quantity. It then
 * refreshes the stepper, color and price, and reloads the size adapters unless the product is
 * coming soon.
 */
package com.lanvetro.app.home.cart.basket

import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class SizeChangeListener(private val product: PDPProduct, private val dialog: BooProductDialog) : (String) -> Unit {
    override fun invoke(sizeCode: String) {
        // Exactly one variant only redraws the size layout. Any other count, including zero,
        // clears the selection and sets quantity to 0.
        val wasNoVariantList = product.sizeVariants.size == 1
        when {
            wasNoVariantList -> dialog.refreshSizeLayout()
            else -> {
                dialog.setSelectedSize(null)
                product.selectedSizeValue = null
                dialog.refreshWaist()
                dialog.updateQuantity(0)
            }
        }
        dialog.refreshQuantityStepper()
        dialog.refreshColor()
        dialog.refreshPrice()

        // Coming-soon products skip the adapter reload. With leg length enabled, both length and
        // waist adapters get the code; otherwise only the nullable size adapter does, if present.
        if (!product.isComingSoon()) {
            if (dialog.isLegLengthEnabled()) {
                dialog.lengthSizeAdapter.refreshSizes(sizeCode)
                dialog.waistSizeAdapter.refreshSizes(sizeCode)
            } else {
                dialog.sizeAdapter?.refreshSizes(sizeCode)
            }
        }
    }
}
