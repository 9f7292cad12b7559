/*
 * Binds a single wish-list row: it fetches product details through ProductLoader when the item has
 * none, then fills in name, price, variant text, stock label, image and action buttons. bindItem
 * records the bound item, so a load that finishes after the holder has been reused is dropped.
 * bindProductDetails has two layouts chosen by the BrandUtils brand check: one with colour, size
 * and quantity text plus edit and add-to-bag buttons, the other with a swatch image, size text and
 * an icon button. Every click is forwarded to WishListListener with the item.
 */
package hb

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WishlistItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.ContextHelper
import app.checkout2.ProductUrlBuilder
import app.checkout2.ProductVariantState
import app.checkout2.SyteRetryCounter
import app.checkout2.ViewUtils
import app.core.AppPreferences
import app.core.CountryCache
import androidx.core.content.ContextCompat
import java.util.Locale

class WishListItemViewHolder constructor(private val binding: WishlistItemBinding, private val listener: WishListAdapter.WishListListener) : RecyclerView.ViewHolder(binding.root) {
    private val context: Context
    private var boundItem: CustomerProductListItem? = null
    /**
     * Captured at construction so the add-to-bag container gets its own background back after a
     * recycled row was given the overlay colour.
     */
    private val defaultAddToBagBackground = binding.wishlistButtons.secondContainer.background

    init {
        context = binding.root.context
    }

    fun bindItem(item: CustomerProductListItem, hideDivider: Boolean) {
        // Clears the previous product's picture so a recycled row shows nothing while details
        // load.
        binding.productImage.setImageDrawable(null)
        boundItem = item
        if (item.product != null) {
            bindProductDetails(item, hideDivider)
        } else {
            ProductLoader.loadProduct(context, item, object : WishListAdapter.ProductLoadCallback<CustomerProductListItem> {
                override fun onLoaded(obj: CustomerProductListItem) {
                    if (boundItem === item) {
                        bindProductDetails(obj, hideDivider)
                    }
                }
            })
        }
        // getAdapterPosition is read at click time, so the position matches the row's current
        // place in the list.
        binding.deleteButton.setOnClickListener(View.OnClickListener { view -> listener.onItemClick(getAdapterPosition(), item) })
    }

    private fun bindClickListeners(item: CustomerProductListItem, url: String) {
        // Inside CheckoutActivity none of the product-opening clicks are bound.
        if (ContextHelper.Companion.asActivity(context) !is CheckoutActivity) {
            val listener: View.OnClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@WishListItemViewHolder.listener.onImageClick(view, item.product_id, item.product.selectedColorId, url, null)
                }
            }
            binding.productImage.setOnClickListener(listener)
            // On the Lanvetro brand the name, price, promo and info texts open the product too, not
            // just the image.
            if (BrandUtils.isLanvetro()) {
                for (view in listOf(
                        binding.productName,
                        binding.productPrice,
                        binding.promoCodeText,
                        binding.infoText
                )) {
                    view.setOnClickListener(listener)
                }
            }
        }
    }

    private fun bindProductDetails(item: CustomerProductListItem, hideDivider: Boolean) {
        // Without a product it returns early, leaving the image blank from bindItem.
        val product: PDPProduct = item.product ?: return
        val prefs: AppPreferences = AppPreferences.Companion.getInstance(context)
        // An in-app-config item hides all three edit and add buttons in the non-branded layout and
        // always counts as in stock.
        val inAppConfigProduct: Boolean = prefs.isInAppConfigList(item.product_id)
        val size: String? = product.getSizeFromProductId(item.product_id)
        val colorId: String? = product.getColorIdFromProductId(product.id, item.product_id)
        val colorName: String? = product.getColorNameFromProductId(product.id, item.product_id)
        product.selectedColorId = colorId
        // The image request size here is the fixed card_image_width dimension, not the view's
        // measured size.
        val imageSize: Int = context.getResources().getDimensionPixelSize(R.dimen.card_image_width)
        val imageUrl = product.getImageUrl(context, imageSize)
        // The branded layout upper-cases the name with Locale.ROOT so the casing does not depend
        // on the device locale; a null name sets null text.
        binding.productName.setText(if (BrandUtils.isLanvetro()) if (product.getName() != null) product.getName().uppercase(Locale.ROOT) else null else product.getName())
        binding.productPrice.currency = product.currency
        binding.productPrice.setPrices(
                product.getBasePriceForColor(colorId.orEmpty()),
                product.getPromoPriceForColor(colorId.orEmpty())
        )
        if (BrandUtils.isLanvetro()) {
            binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_unpreferred))
        }
        // In-app-config items and master SKUs always count as in stock. Otherwise stock must be
        // above 0, and null stock counts as 0. For example, stock 0 gives false and stock 1 gives
        // true.
        val inStock: Boolean = inAppConfigProduct || product.isMasterSku() || (item.stock ?: 0) > 0
        if (!BrandUtils.isLanvetro()) {
            // Fills bag_item_details with the formatted colour name (empty if null), the size
            // prefix and size, and the quantity.
            binding.colorSizeQtyText.setText(String.format(
                    context.getString(R.string.bag_item_details),
                    colorName?.let { ColorNameFormatter.format(it, false) } ?: "",
                    CountryCache.getAppConfig(context).sizePrefix + " " + size,
                    java.lang.String.valueOf(item.quantity)
            ))
            val smallEdit: Button = binding.smallEditButton
            val largeEdit: Button = binding.largeEditButton
            val addToBag: Button = binding.addToBagButton
            if (inAppConfigProduct) {
                smallEdit.setVisibility(View.GONE)
                addToBag.setVisibility(View.GONE)
                largeEdit.setVisibility(View.GONE)
            } else {
                // Null or empty size values disable the edit button, since there is no size to
                // change.
                val sizeValues: Collection<*>? = ProductVariantState(product, null).getSizeValues()
                smallEdit.setVisibility(View.VISIBLE)
                val noSize = sizeValues == null || sizeValues.isEmpty()
                // In stock and orderable shows the small edit plus add to bag; otherwise the large
                // edit replaces add to bag.
                if (inStock && item.isOrderable()) {
                    smallEdit.setText(R.string.edit)
                    smallEdit.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@WishListItemViewHolder.listener.onEditClick(item)
                        }
                    })
                    smallEdit.setEnabled(!noSize)
                    smallEdit.setClickable(!noSize)
                    addToBag.setVisibility(View.VISIBLE)
                    addToBag.setText(R.string.ADDTO_BAG)
                    addToBag.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@WishListItemViewHolder.listener.onAddToBagClick(item)
                        }
                    })
                    largeEdit.setVisibility(View.GONE)
                } else {
                    // A show-similar button appears only when the SKU endpoint is enabled, and it
                    // is clickable only when the item has a non-blank colour name.
                    if (SyteRetryCounter.isSkuEndpointEnabled(context)) {
                        smallEdit.setVisibility(View.VISIBLE)
                        smallEdit.setText(R.string.show_similar)
                        smallEdit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@WishListItemViewHolder.listener.onSimilarClick(item)
                            }
                        })
                        smallEdit.setEnabled(item.getColorNameForProduct() != null && !item.getColorNameForProduct().isBlank())
                        smallEdit.setClickable(item.getColorNameForProduct() != null && !item.getColorNameForProduct().isBlank())
                    } else {
                        smallEdit.setVisibility(View.GONE)
                    }
                    addToBag.setVisibility(View.GONE)
                    largeEdit.setVisibility(View.VISIBLE)
                    largeEdit.setText(R.string.edit)
                    largeEdit.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@WishListItemViewHolder.listener.onEditClick(item)
                        }
                    })
                    largeEdit.setEnabled(!noSize)
                    largeEdit.setClickable(!noSize)
                }
            }
        } else if (BrandUtils.isLanvetro()) {
            // The swatch URL is built from the selected swatch's value and name; either may be
            // null when no swatch is selected.
            val colorHex: String? = product.selectedSwatch?.value
            val swatchImageUrl = ProductUrlBuilder.Companion.buildSwatchUrl(
                    binding.wishlistDetails.swatchImage.context,
                    product.productId,
                    colorHex,
                    product.selectedSwatch?.name,
                    context.getResources().getDimensionPixelSize(R.dimen.swatch_size_pdp)
            )
            // Unlike ProductLoader.loadImage, this request keeps Glide's memory cache.
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(false))
                    .load(swatchImageUrl)
                    .into(binding.wishlistDetails.swatchImage)
            // An empty size shows "-"; a null size passes through as null text.
            binding.wishlistDetails.sizeText.setText(if (size == "") "-" else size)
            val addToBagImageView: ImageView = binding.wishlistButtons.secondIcon
            // Resets the overlay colour that the out-of-stock branch may have set on a recycled
            // row.
            binding.wishlistButtons.secondContainer.setBackground(defaultAddToBagBackground)
            // Not orderable with stock exactly 0: shows the similar-products icon when the SKU
            // endpoint is enabled, else a greyed add-to-bag icon with no click. Null stock takes
            // the add-to-bag branch.
            if (!item.isOrderable() && item.stock == 0) {
                if (SyteRetryCounter.isSkuEndpointEnabled(context)) {
                    addToBagImageView.setImageResource(R.drawable.ic_search_similar_v2)
                    addToBagImageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@WishListItemViewHolder.listener.onSimilarClick(item)
                        }
                    })
                } else {
                    addToBagImageView.setImageResource(R.drawable.ic_add_to_bag)
                    binding.wishlistButtons.secondContainer.setBackgroundResource(R.color.add_to_bag_overlay)
                    addToBagImageView.setOnClickListener(null)
                }
            } else {
                addToBagImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@WishListItemViewHolder.listener.onAddToBagClick(item)
                    }
                })
                addToBagImageView.setImageResource(R.drawable.ic_add_to_bag)
            }
            // The container and details area open edit, while the icon inside the container keeps
            // its own click.
            for (view in listOf(
                    binding.wishlistButtons.secondContainer,
                    binding.wishlistDetails.root
            )) {
                view.setOnClickListener { listener.onEditClick(item) }
            }
            // Shows the cheapest promotion's callout as HTML; with no promotion, null is passed to
            // fromHtml.
            binding!!.promoCodeText.text = ViewUtils.Companion.fromHtml(product.getCheapestPromotion()?.getCalloutMessage())
        }
        // The stock label is shown only for non-premier items with a size chosen; otherwise it is
        // cleared so a recycled row keeps no old text.
        if (!item.isPremier() && item.isSizeSelected()) {
            val stock: Int? = item.stock
            var stockStatus: String
            // Known stock maps 0 to out of stock, 10 or more to in stock, and 1 to 9 to an
            // only-n-left text, e.g. stock 3 fills in "3".
            if (stock != null && stock >= 0) {
                stockStatus =
                        if (stock == 0) context.getString(R.string.wishList_item_out_of_stock) else if (stock >= 10) context.getString(R.string.InStock) else String.format(context.getString(if (BrandUtils.isLanvetro()) R.string.Onlyn_left_in_stock else R.string.Only_d_in_stock), Integer.toString(stock))
            } else {
                // Null or negative stock falls back to the inStock flag computed above.
                stockStatus = context.getString(if (inStock) R.string.InStock else R.string.wishList_item_out_of_stock)
            }
            // Stock of 10 or more uses the in-stock colour on the branded layout and secondaryText
            // otherwise; 0 to 9 uses the error colour; unknown stock uses secondaryText when
            // inStock and error when not.
            stockStatus = ColorNameFormatter.Companion.colorizeText(context, stockStatus, if (stock != null && stock >= 0) {
                if (stock >= 10) {
                    if (BrandUtils.isLanvetro()) R.color.wishlist_in_stock else R.color.secondaryText
                } else R.color.error
            } else if (inStock) R.color.secondaryText else R.color.error)
            ViewUtils.Companion.setHtmlText(binding.infoText, stockStatus)
        } else {
            binding.infoText.text = null
        }
        // The image is loaded after all text is set, using the URL sized by card_image_width.
        ProductLoader.loadImage(context, binding.productImage, imageUrl)
        // Bound last because the click listeners pass imageUrl on to onImageClick.
        bindClickListeners(item, imageUrl)
        binding.divider.setVisibility(if (hideDivider) View.GONE else View.VISIBLE)
    }
}
