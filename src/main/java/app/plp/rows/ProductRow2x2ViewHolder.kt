/*
 * Binds one product into a two-column grid cell. It sets every overlay, tag, badge, price,
 * wishlist and notify-me view from the ProductItem2 and the BrandUtils checks, then wires clicks
 * back to the ProductItemListener it was given. Each visibility is set on every bind, in both
 * branches, because a RecyclerView holder is reused for other products and would otherwise keep
 * the last product's state. Image loading and the swatch preview wait for binding.root.post, since
 * both need the measured cell width. Several views are assigned more than once, and the last
 * assignment in bind wins, so the order of steps decides what is shown.
 */
package app.plp.rows

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout2.BrandUtils
import app.checkout2.ContextFlags
import app.checkout2.ImageTransforms
import app.checkout2.PriceFormatter
import app.checkout2.TextViewUtils
import app.content.ScarcitySubscriptionStore
import app.core.AppPreferences
import app.core.CountryCache
import app.databinding.ProductRow2x2Binding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.product.ProductItem2
import app.product.ProductItemListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.views.SwatchType
import com.poqstudio.app.platform.lanvetro.R

class ProductRow2x2ViewHolder(
    val binding: ProductRow2x2Binding,
    val productListener: ProductItemListener,
    val isUsStore: Boolean,
    val discountThreshold: Int,
    val cropImage: Boolean
) : ProductRowViewHolder(binding.root) {
    override fun bind(product: ProductItem2, position: Int, rowType: RowType) {
        val context = binding.root.context
        // True only for a non-null, non-zero discount on a product that is not a set; for example
        // 0 or null gives false, and 20 on a set also gives false.
        val showDiscount = product.booPrice.discountPercentage != null &&
                product.booPrice.discountPercentage != 0 && !product.isProductSet()

        ViewStyler.style(binding.root, context)

        binding.primaryOverlay.visibility = if (product.isComingSoon()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (product.isProductSet()) {
            binding.wishlist.visibility = View.GONE
            binding.price.visibility = View.GONE
            binding.productSetText.visibility = View.VISIBLE
        } else {
            binding.wishlist.visibility = View.VISIBLE
            binding.price.visibility = View.VISIBLE
            binding.productSetText.visibility = View.GONE
        }

        // Discount.
        if (showDiscount) {
            binding.discountPercentage.visibility = View.VISIBLE
            val discount = product.booPrice.discountPercentage
            // Text is set only when the percentage is strictly above discountThreshold; with
            // threshold 10, a 10 percent discount hides the label.
            if (discount != null && discountThreshold < discount) {
                binding.discountPercentage.text = binding.root.context
                        .getString(R.string.Discount_off,
                                product.booPrice.discountPercentage.toString())
                binding.discountSeparator.visibility = if (BrandUtils.isLanvetro()) View.VISIBLE else View.GONE
            } else {
                binding.discountPercentage.visibility = View.GONE
                binding.discountSeparator.visibility = View.GONE
            }
            binding.discountPercentage.gravity = if (BrandUtils.isLanvetro()) Gravity.START else Gravity.END
        } else {
            binding.discountPercentage.visibility = View.GONE
            binding.discountSeparator.visibility = View.GONE
        }

        // Hidden for premier items, product sets and thrift items; the thrift SKU comes from the
        // app config and is null when thriftPlus is absent.
        binding.swatchPreview.visibility =  if (
            !product.isPremier() && !product.isProductSet() &&
            !product.isThrift(CountryCache.getAppConfig(context).thriftPlus?.sku)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.title.text = product.productTitle

        /*
         * Show the product's text badge when both its text and its position are set.
         */
        val locationCode = product.c_badgePosition
        val textBadge = product.c_textBadge
        if (!textBadge.isNullOrEmpty() && !locationCode.isNullOrEmpty()) {
            binding.productOverlay.text = textBadge
            binding.productOverlay.visibility = View.VISIBLE
        } else {
            binding.productOverlay.visibility = View.GONE
        }

        // The text and visibility set here are provisional: the brand branches below may rewrite
        // them, and the isSalesTag() check after them sets the final visibility.
        binding.productSalesTag.visibility = View.VISIBLE
        binding.productSalesTag.text = context.getString(R.string.sale_tag)
        binding.productSalesTag.bringToFront()

        if (BrandUtils.isLanvetroMan()) {
            // Rebuilds the tag as one character per line; a tag text of "SALE" becomes
            // "S\nA\nL\nE\n", and trim() drops the final newline.
            val vertical = StringBuilder()
            val saletag = context.getString(R.string.sale_tag)
            binding.productSalesTag.text = saletag

            for (c in binding.productSalesTag.text) {
                vertical.append(c).append("\n")
            }

            val salesText = vertical.toString().trim()

            binding.productSalesTag.text = salesText
            binding.productSalesTag.bringToFront()
            binding.productSalesTag.visibility = View.VISIBLE
        }

        // Anchor the sales tag to the top start corner of the image.
        if (BrandUtils.isKarenMillen() || BrandUtils.isCoast()) {
            val params: ConstraintLayout.LayoutParams =
                binding.productSalesTag.layoutParams as ConstraintLayout.LayoutParams
            params.topToTop = binding.productImage.id
            params.startToStart = binding.productImage.id
            // Clearing the end constraint leaves the tag pinned to the image's start edge instead
            // of being placed between a start anchor and an end anchor.
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            binding.productSalesTag.layoutParams = params
            binding.productSalesTag.visibility = View.VISIBLE
            binding.productSalesTag.text = context.getString(R.string.sale_tag)
            binding.productSalesTag.bringToFront()
        }

        // Whatever the brand branches above did, a product with isSalesTag() false ends with the
        // tag gone.
        binding.productSalesTag.visibility = if (product.isSalesTag()) View.VISIBLE else View.GONE

        // post defers the block until after the pending layout pass, so measuredWidth is the real
        // cell width rather than 0 on a view that has not been measured yet.
        binding.root.post {
            val width = binding.root.measuredWidth

            with(Glide.with(binding.productImage)) {
                // Loads the URL chosen for this width at a 2:3 size, so a width of 400 gives an
                // override of 400 by 600, and fades it in over 300 ms.
                load(product.getImageUrl(context, width))
                        .apply(
                                RequestOptions()
                                        .centerCrop()
                                        .override(width, (width * 1.5f).toInt())
                                        .transform(ImageTransforms.cropTransform(cropImage))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(binding.productImage)
            }

            // The swatch preview gets the same measured width, and the same thrift SKU that the
            // checks outside the post block use.
            binding.swatchPreview.bind(
                    product, productListener, position, width, SwatchType.PLP_2x2,
                    CountryCache.getAppConfig(binding.root.context).thriftPlus?.sku
            )
        }

        binding.imageBottomDivider.visibility = if (BrandUtils.isLanvetro()) View.VISIBLE else View.GONE
        binding.productImage.setOnClickListener { view -> productListener.onImageClicked(product, binding.productImage, position) }

        // Price
        if (product.booPrice.base != null
                && product.booPrice.base != 0.0 && !product.isProductSet()) {
            // Shown only when base is non-null and non-zero and the product is not a set;
            // otherwise INVISIBLE keeps the price's layout space instead of collapsing it.
            binding.price.visibility = View.VISIBLE
            binding.price.setPriceInfo(product.booPrice, true, isUsStore)
            if(showDiscount && SettingsRepo(context).getStore().isMENA()) {
                binding.price.applyDiscountTextSize()
            }
        } else {
            binding.price.visibility = View.INVISIBLE
        }

        // A set priced at 0.0 skips this, so the set text is hidden.
        if (product.isProductSet() && product.price != 0.0) {
            binding.productSetText.visibility = View.VISIBLE
            val formatted = PriceFormatter.formatPriceWithCurrency(context, product.price,
                    PriceFormatter.getDefaultCurrency(context))
            // US stores get an asterisk after the formatted amount, so "20.00" becomes "20.00*"
            // before it is placed into the product_set_price_from string.
            val price = String.format(binding.root.context.getString(R.string.product_set_price_from),
                    if (isUsStore) formatted.plus("*") else formatted)
            binding.productSetText.text = price
        } else {
            binding.productSetText.visibility = View.GONE
        }

        // Wishlist
        binding.wishlist.visibility = if (product.isProductSet()) View.GONE else View.VISIBLE
        binding.wishlist.setProduct(product)
        // Logged-in users toggle the heart, and the result of toggleWishlist() picks the callback:
        // true calls onWishlistClicked and false calls onProductClicked. Logged-out users skip the
        // toggle, and only onWishlistClicked is called.
        binding.wishlist.setOnClickListener { view ->
            if (ContextFlags.isLoggedIn(context)) {
                if (binding.wishlist.toggleWishlist()) {
                    productListener.onWishlistClicked(product)
                } else {
                    productListener.onProductClicked(product)
                }
            } else {
                productListener.onWishlistClicked(product)
            }
        }

        binding.primaryOverlay.visibility = if (product.isComingSoon()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.notifyMe.visibility = if (product.isProductSet()) View.GONE else View.VISIBLE
        binding.notifyMe.bindProduct(product, AppPreferences
                .getInstance(context).customerId)
        // The SKU is read when the button is tapped, so a swatch picked after bind is the one
        // used. A logged-out user whose stored customer id already has a matching scarcity
        // subscription for that SKU gets no callback. Every other tap reports onNotifyMeChanged
        // with false and null.
        binding.notifyMe.setOnClickListener {
            val skuId = product.productSwatchSelectedVariantId
            if (!AppPreferences.getInstance(context).isLoggedIn &&
                    ScarcitySubscriptionStore.hasMatchingSku(skuId,
                            AppPreferences.getInstance(context).customerId)) {
                return@setOnClickListener
            }
            productListener.onNotifyMeChanged(product, false, null)
        }

        // Title
        if (!BrandUtils.isNastyGal()) {
            TextViewUtils.alignToEnd(binding.title)
        }
        binding.title.isAllCaps = BrandUtils.isLanvetro()
        // Tapping the title reports the same onImageClicked event as tapping the image.
        binding.title.setOnClickListener { view ->
            productListener.onImageClicked(product, binding.productImage, position)
        }

        // Runs last, so thrift items keep the wishlist and swatch preview hidden regardless of the
        // settings made above.
        if (product.isThrift(CountryCache.getAppConfig(context).thriftPlus?.sku)) {
            binding.wishlist.visibility = View.GONE
            binding.swatchPreview.visibility = View.GONE
        }
    }

}
