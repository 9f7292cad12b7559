/*
 * Binds one product into a smaller grid cell that has only a price, product-set text, an image and
 * an image click. The price and set text are filled only for NastyGal and Lanvetro; for other
 * brands, bind leaves those two views unchanged. The image loads inside binding.root.post so that
 * the measured cell width is known.
 */
package app.plp.rows

import android.view.View
import app.checkout2.BrandUtils
import app.checkout2.ImageTransforms
import app.checkout2.PriceFormatter
import app.databinding.Row3x4Binding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.product.ProductItem2
import app.product.ProductItemListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.products.RowType
import com.poqstudio.app.platform.lanvetro.R

class ProductRow3x4ViewHolder(
        val binding: Row3x4Binding,
        val productListener: ProductItemListener,
        val isUsStore : Boolean,
        val cropImage: Boolean
) : ProductRowViewHolder(binding.root) {

    override fun bind(product: ProductItem2, position: Int, rowType: RowType) {
        val context = binding.root.context
        // A null percentage makes let return null, and null == true is false. A value of 0 also
        // gives false, and any other value counts unless the product is a set.
        val showDiscount = product.booPrice.discountPercentage?.let { it != 0 } == true&& !product.isProductSet()
        ViewStyler.style(binding.root, context)

        /* Set the price and the product set price. */
        if (BrandUtils.isNastyGal() || BrandUtils.isLanvetro()) {
            if (product.booPrice.base != null && product.booPrice.base != 0.0 && !product.isProductSet()) {
                binding.row3x4Price.visibility = View.VISIBLE
                binding.row3x4Price.setPriceInfo(product.booPrice, false, isUsStore)
                if(showDiscount && SettingsRepo(context).getStore().isMENA()) {
                    binding.row3x4Price.applyDiscountTextSize()
                }
            } else {
                binding.row3x4Price.visibility = View.INVISIBLE
            }
            if (product.isProductSet() && product.price != 0.0) {
                binding.productSetText.visibility = View.VISIBLE
                val formatted = PriceFormatter.formatPriceWithCurrency(context, product.price,
                        PriceFormatter.getDefaultCurrency(context))
                val price = String.format(binding.root.context.getString(R.string.product_set_price_from),
                        if (isUsStore) formatted.plus("*") else formatted)
                binding.productSetText.text = price
            } else {
                // Unlike the two-column cell, a missing set price here hides the text with
                // INVISIBLE, which keeps its space.
                binding.productSetText.visibility = View.INVISIBLE
            }
        }

        binding.root.post {
            val width = binding.root.measuredWidth

            with(Glide.with(binding.row3x4Image)) {
                // Uses the same sizing as the two-column cell: the override height is 1.5 times
                // the measured width, and cropImage is passed to ImageTransforms.cropTransform.
                load(product.getImageUrl(context, width))
                        .apply(
                                RequestOptions()
                                        .centerCrop()
                                        .override(width, (width * 1.5f).toInt())
                                        .transform(ImageTransforms.cropTransform(cropImage))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(binding.row3x4Image)
            }
        }

        binding.imageBottomDivider.visibility = if(BrandUtils.isLanvetro()) View.VISIBLE else View.GONE
        // Only the image is clickable; it reports onImageClicked with the image view and the
        // adapter position.
        binding.row3x4Image.setOnClickListener { view -> productListener.onImageClicked(product,
                binding.row3x4Image, position) }
    }
}
