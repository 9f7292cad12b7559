/*
 * Fills one single-column product list row from a ProductItem2, setting the visibility, text,
 * image and click handling of every view from the item, the BrandUtils brand flags and the
 * constructor settings. bind runs top to bottom, and later steps overwrite earlier ones. The sale
 * tag is styled per brand and then shown or hidden by isSalesTag(). Thrift products have the
 * wishlist and swatch preview hidden at the very end. Work that needs measured sizes (image load,
 * swatch preview, title splitting) is deferred with post so it runs after layout. Clicks go to
 * ProductItemListener with the position passed to bind.
 */
package app.plp.rows

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.Plp1x1RowBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.utils.setClickAction
import com.lanvetro.app.views.SwatchType
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ImageTransforms
import app.checkout2.PriceFormatter
import app.checkout2.TextViewUtils
import app.product.ProductItem2
import app.product.ProductItemListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.core.AppPreferences
import app.core.CountryCache
import app.content.ScarcitySubscriptionStore
import androidx.core.content.ContextCompat

/**
 * showAsterisk marks prices with a trailing "*". discountThreshold is the percentage a discount
 * must exceed before its label appears. imageRounded is passed to ImageTransforms.rounded for the
 * product image.
 */
class ProductViewHolder(
    private val binding: Plp1x1RowBinding,
    private val listener: ProductItemListener,
    private val showAsterisk: Boolean,
    private val discountThreshold: Int,
    private val imageRounded: Boolean
) : ProductRowViewHolder(binding.root) {

    override fun bind(item: ProductItem2, position: Int, rowType: RowType) {

        val context = binding.root.context
        val product = item
        // True only for a non-null, non-zero percentage on an item that is not a product set. For
        // example, null or 0 gives false, and a product set at 30 also gives false. It sets the
        // title line count and whether the discount label can show.
        val isDiscounted: Boolean =
            product.booPrice.discountPercentage != null && product.booPrice.discountPercentage != 0 && !product.isProductSet()

        ViewStyler.style(binding.root, context)

        val data = CountryCache.getAppConfig(context).thriftPlus

        // The thrift check uses the sku from the app config's thriftPlus entry, and a null sku is
        // passed when that entry is absent. Thrift items get no share button.
        if (product.isThrift(data?.sku)) {
            binding.product1x1Share.visibility = View.GONE
        } else {
            binding.product1x1Share.visibility = View.VISIBLE
            binding.product1x1Share.setClickAction {
                product.shareAction(context as Activity)
            }

        }

        // Product sets show a list icon on the buy button, and other items show the add-to-bag
        // icon.
        val drawableId = if (product.isProductSet()) R.drawable.ic_list
        else R.drawable.ic_add_to_bag
        binding.product1x1BuyBtn.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                drawableId
            )
        )

        val textBadge = binding.product1x1Overlay
        val badge = item.c_textBadge
        val badgePosition = item.c_badgePosition
        // The badge needs both its text and a position. When either is missing, INVISIBLE keeps
        // its space so the row layout does not shift.
        if (!badge.isNullOrEmpty() && !badgePosition.isNullOrEmpty()) {
            textBadge.text = badge
            textBadge.visibility = View.VISIBLE
        } else {
            textBadge.visibility = View.INVISIBLE
        }

        // Default tag text and visibility. The brand branches below only restyle the tag, and
        // isSalesTag() at the end decides whether it is shown.
        binding.productSalesTag1x1.visibility = View.VISIBLE
        binding.productSalesTag1x1.text = context.getString(R.string.sale_tag)
        binding.productSalesTag1x1.bringToFront()

        if (BrandUtils.isVerticalSaleTagBrand) {
            // Writes the sale tag one character per line
            val vertical = StringBuilder()
            val text = context.getString(R.string.sale_tag)
            binding.productSalesTag1x1.text = text
            val array = binding.productSalesTag1x1.text
            // Each character is followed by a newline, so "SALE" builds "S\nA\nL\nE\n". trim then
            // drops the trailing newline.
            for (i in array.indices) {
                vertical.append(array[i])
                vertical.append("\n")
            }
            val modifiedText = vertical.trim().toString()
            binding.productSalesTag1x1.text = modifiedText
            binding.productSalesTag1x1.bringToFront()
            binding.productSalesTag1x1.visibility = View.VISIBLE
        }

        // Pins the tag to the image's top-start corner and clears its end constraint so it is held
        // only from the start side. requestLayout applies the changed params.
        if (BrandUtils.isAnchoredSaleTagBrand || BrandUtils.isCornerSaleTagBrand) {
            val layoutParams =
                binding.productSalesTag1x1.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = binding.product1x1Image.id
            layoutParams.topToTop = binding.product1x1Image.id
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            binding.productSalesTag1x1.requestLayout()
            binding.productSalesTag1x1.visibility = View.VISIBLE
            binding.productSalesTag1x1.text = context.getString(R.string.sale_tag)
            binding.productSalesTag1x1.bringToFront()
        }
        // This final visibility overrides the VISIBLE set by the brand branches above.
        binding.productSalesTag1x1.visibility = if (item.isSalesTag()) View.VISIBLE else View.GONE

        // Gets the width of the container, which is used both for the width and the height
        // of the image.
        binding.root.post {
            // measuredWidth is only valid after layout, which is why this runs inside post. The
            // image is requested at width by 1.5 times width, so a 400 px row loads 400×600.
            val size = binding.root.measuredWidth
            val imageRequest =
                Glide.with(binding.product1x1Image)
            val url = item.getImageUrl(context, size)
            // Skipping the memory cache makes every bind fetch the image again from the other
            // Glide sources, then crossfade it in over 300 ms.
            imageRequest
                .load(url)
                .apply(
                    RequestOptions()
                        .override(size, (size * 1.5f).toInt())
                        .skipMemoryCache(true)
                        .transform(ImageTransforms.rounded(imageRounded))
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(binding.product1x1Image)

            // The swatch preview is bound here because it needs the measured size. The thrift sku
            // is read again from the config.
            val thriftData = CountryCache.getAppConfig(binding.root.context).thriftPlus
            binding.product1x1SwatchPreview
                .bind(item, listener, position, size, SwatchType.PLP_1x1, thriftData?.sku)
        }

        val imageBottomDivider: View = binding.imageBottomDivider
        imageBottomDivider.visibility = if (BrandUtils.isDividerBrand) View.VISIBLE else View.GONE
        binding.product1x1Image.setOnClickListener {
            listener.onImageClicked(product, binding.product1x1Image, position)
        }

        // Split-title brands spread the title over two views. Lines cached on the item from an
        // earlier bind are reused as they are. Otherwise the split is computed after layout and
        // stored in titleLine and titleLine2, so later binds skip measuring.
        if (BrandUtils.isSplitTitleBrand) {
            if (item.titleLine != null) {
                binding.product1x1Title.text = item.titleLine
                if (item.titleLine2 == null) {
                    binding.product1x1TitleSecondLine.visibility = View.GONE
                } else {
                    binding.product1x1TitleSecondLine.visibility = View.VISIBLE
                    binding.product1x1TitleSecondLine.text = item.titleLine2
                }
            } else {
                binding.product1x1Title.text = item.productTitle
                binding.product1x1Title.post {
                    val title = item.productTitle ?: ""
                    // Counts the characters cut off on the first line. This needs a laid-out
                    // TextView, hence the post.
                    val ellipsisCount = binding.product1x1Title.layout.getEllipsisCount(0)
                    if (ellipsisCount > 0) {
                        // Breaks the title at the last space before the ellipsized part
                        var index = title.length - ellipsisCount
                        for (i in index downTo 0) {
                            if (title[i] == ' ') {
                                index = i + 1
                                break
                            }
                        }
                        val firstLine = title.subSequence(0, index)
                        binding.product1x1Title.text = firstLine
                        product.titleLine = firstLine.toString()
                        // index can equal the length when a space is the last visible character,
                        // for example with an ellipsis count of 1. Then there is no second line
                        // and its view is hidden.
                        if (index < title.length) {
                            val secondLine = title.subSequence(index, title.length)
                            binding.product1x1TitleSecondLine.text = secondLine
                            product.titleLine2 = secondLine.toString()
                            binding.product1x1TitleSecondLine.visibility = View.VISIBLE
                        } else {
                            binding.product1x1TitleSecondLine.visibility = View.GONE
                        }
                    } else {
                        binding.product1x1TitleSecondLine.visibility = View.GONE
                    }
                }
            }
            // The coming-soon spacer is only managed for split-title brands.
            if (item.isComingSoon()) {
                binding.comingSoonSpace.visibility = View.VISIBLE
            } else {
                binding.comingSoonSpace.visibility = View.GONE
            }
        } else {
            // Discounted titles are fixed at two lines. Other titles only have their minimum
            // cleared.
            if (isDiscounted) {
                binding.product1x1Title.setLines(2)
            } else {
                binding.product1x1Title.minLines = 0
            }
            if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                binding.product1x1Title.gravity = Gravity.END
            } else {
                binding.product1x1Title.gravity = Gravity.START
            }

            binding.product1x1Title.text = item.productTitle
            TextViewUtils.alignToEnd(binding.product1x1Title)
        }

        // Product sets hide the price and wishlist, keeping their space with INVISIBLE, and show a
        // "from" price text instead.
        if (item.isProductSet()) {
            binding.product1x1Wishlist.visibility = View.INVISIBLE
            binding.product1x1BuyBtn.visibility = View.VISIBLE

            binding.product1x1Price.visibility = View.INVISIBLE
            binding.fromTextLayout.visibility = View.VISIBLE

            // Without a price the from-text is cleared.
            if (item.isProductSet() && item.price != null) {
                // Formatted in the default currency. With showAsterisk, a formatted "20.00"
                // becomes "20.00*" before it goes into the product_set_price_from string.
                val price = PriceFormatter.formatPriceWithCurrency(
                    context,
                    item.price,
                    PriceFormatter.getDefaultCurrency(context)
                )
                val text = String.format(
                    binding.root.context.getString(R.string.product_set_price_from),
                    if (showAsterisk) "$price*" else price
                )
                binding.fromTextLayout.text = text
            } else {
                binding.fromTextLayout.text = ""
            }
        } else {
            binding.product1x1Wishlist.visibility = View.VISIBLE
            binding.product1x1BuyBtn.visibility = View.VISIBLE
            binding.product1x1Price.visibility = View.VISIBLE
            binding.fromTextLayout.visibility = View.GONE
            val price = item.booPrice.base
            // A null or zero base price hides the price view but keeps its space.
            if (price != null && price != 0.0) {
                binding.product1x1Price.visibility = View.VISIBLE
                binding.product1x1Price.setPriceInfo(
                    item.booPrice,
                    true,
                    showAsterisk
                )
                if (SettingsRepo(context).getStore().isMENA()) {
                    binding.product1x1Price.applyDiscountTextSize()
                }
            } else {
                binding.product1x1Price.visibility = View.INVISIBLE
            }
        }

        // Coming-soon items use the secondary overlay on divider brands and the primary overlay
        // otherwise. The buy button is hidden, overriding the VISIBLE set above.
        if (item.isComingSoon()) {
            if (BrandUtils.isDividerBrand) {
                binding.product1x1SecondaryOverlay.visibility = View.VISIBLE
            } else {
                binding.product1x1PrimaryOverlay.visibility = View.VISIBLE
            }
            binding.product1x1BuyBtn.visibility = View.GONE
        } else {
            binding.product1x1SecondaryOverlay.visibility = View.GONE
            binding.product1x1PrimaryOverlay.visibility = View.GONE
        }

        // The label needs a discounted item on a brand without split titles, and a percentage
        // strictly above the threshold. With a threshold of 10, a 10% discount hides the label and
        // 15% shows it with "15".
        if (isDiscounted && !BrandUtils.isSplitTitleBrand) {
            binding.discountPercentage1x1Text.visibility = View.VISIBLE
            val discountPercentage = item.booPrice.discountPercentage
            discountPercentage?.let {
                if (discountThreshold < discountPercentage) {
                    binding.discountPercentage1x1Text.text = context.getString(
                        R.string.Discount_off,
                        discountPercentage.toString()
                    )
                } else {
                    binding.discountPercentage1x1Text.visibility = View.GONE
                }
            }
        } else {
            binding.discountPercentage1x1Text.visibility = View.GONE
        }

        // The preview is hidden for premier, product-set and thrift items. This runs
        // synchronously, while the preview's data is bound later in post.
        binding.product1x1SwatchPreview.visibility =
            if (item.isPremier() || item.isProductSet() || item.isThrift(
                    CountryCache.getAppConfig(binding.root.context).thriftPlus?.sku
                )
            ) View.GONE else View.VISIBLE
        binding.product1x1Wishlist.visibility = if (item.isProductSet()) View.INVISIBLE else View.VISIBLE
        binding.product1x1Wishlist.setProduct(item)
        binding.product1x1Wishlist.setPDP1Visibility(item)

        binding.product1x1Wishlist.setOnClickListener {
            // toggleWishlist's result selects the callback: true reports a wishlist click, false
            // falls back to a product click.
            if (binding.product1x1Wishlist.toggleWishlist()) {
                listener.onWishlistClicked(item)
            } else {
                listener.onProductClicked(item)
            }
        }
        val notifyBtn = binding.product1x1NotifyMeBtn
        notifyBtn.visibility = if (item.isProductSet()) View.GONE else View.VISIBLE
        notifyBtn.bindProduct(item, AppPreferences.getInstance(context).customerId)
        notifyBtn.setOnClickListener {
            // Reports notify-me when the user is logged in, or when there is no stored scarcity
            // subscription for the selected variant and customer. Otherwise the tap does nothing.
            if (AppPreferences.getInstance(context).isLoggedIn
                || !ScarcitySubscriptionStore.hasMatchingSku(
                    item.productSwatchSelectedVariantId,
                    AppPreferences.getInstance(context).customerId
                )
            ) {
                listener.onNotifyMeChanged(item, true, position)
            }
        }
        // Product sets open like an image tap, and other items go to size selection.
        binding.product1x1BuyBtn.setOnClickListener {
            if (item.isProductSet()) {
                listener.onImageClicked(item, binding.product1x1Image, position)
            } else {
                listener.onSizeSelected(item, position)
            }
        }
        binding.product1x1Title.isAllCaps = BrandUtils.isDividerBrand
        binding.product1x1Title.setOnClickListener {
            listener.onImageClicked(product, binding.product1x1Image, position)
        }

        // Applied last so thrift items lose the wishlist and swatch preview whatever was set
        // above.
        val thriftData = CountryCache.getAppConfig(binding.root.context).thriftPlus
        if (item.isThrift(thriftData?.sku)) {
            binding.product1x1Wishlist.visibility = View.GONE
            binding.product1x1SwatchPreview.visibility = View.GONE
        }
    }
}
