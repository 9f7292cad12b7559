/*
 * Applies a new swatch colour on the product page. It records the colour on the bound product and
 * on the view model's current product, then rebuilds the image list for that colour. It also
 * rebinds the price, moves the pager and refreshes the wishlist heart.
 */
package com.lanvetro.app.shop.pdp

import android.content.Context
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import app.databinding.FragmentPdpBinding

internal class SwatchColorChangeListener(
    private val product: PDPProduct,
    private val fragment: PDPFragment,
    private val context: Context
) : (String?) -> Unit {

    override fun invoke(colorId: String?) {
        product.selectedColorId = colorId
        val viewModel = fragment.viewModel
        viewModel.currentProduct.value?.selectedColorId = colorId

        // Each image link is wrapped in a new ProductImage, keyed by the page's productId argument
        // and the colour name.
        viewModel.parsePDPImageUrls(
            product.getImages(context).map { link -> PDPProduct.ProductImage().apply { this.link = link } },
            fragment.args.productId,
            product.getColorNameFromId(context)
        )
        fragment.bindPriceViewFrom(product)
        val binding: FragmentPdpBinding = fragment.binding
        // Jumps back to the first image of the new set, with animation.
        binding.imagePager.setCurrentItem(0, true)
        binding.wishlist.setProduct(product)
    }
}
