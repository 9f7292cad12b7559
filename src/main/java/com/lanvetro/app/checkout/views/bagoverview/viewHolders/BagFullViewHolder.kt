/*
 * Binds one full bag row: title, price, promotion callout, stock warning, colour, size and
 * quantity details, image, and the edit, delete and info controls. bindItem is the entry point.
 * When the item has no related product yet, RelatedProductLoader fetches it and the row is filled
 * in the callback, and boundItem makes a recycled holder ignore results for an item it no longer
 * shows. bindProduct then runs the private binders in turn, and many of them switch views and text
 * on BrandUtils.isLanvetro(). Thrift and premier items get reduced rows: no wishlist icon, and
 * premier items show no details or stock text.
 */
package com.lanvetro.app.checkout.views.bagoverview.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.RowBagOverviewFullBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import productloading.RelatedProductLoader
import app.core.CountryCache
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.checkout2.ProductUrlBuilder
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils

/**
 * showEditButton turns the delete and edit controls on or off for every row this holder binds.
 * Every isThrift check passes thriftId.
 */
class BagFullViewHolder(
    val binding: RowBagOverviewFullBinding,
    val listener: BagOverviewAdapter.BagItemListener,
    val showEditButton: Boolean,
    val thriftId: String?
): RecyclerView.ViewHolder(binding.rootView) {

    val context = itemView.context

    /**
     * Holds the item from the latest bindItem call. Async callbacks compare against it by
     * identity, so a result for an item this holder no longer shows is dropped.
     */
    private var boundItem: ProductItem? = null

    fun bindItem(item: ProductItem, isHazardous: Boolean, isLastItem: Boolean) {
        boundItem = item
        // With the related product already present, the row binds at once. Otherwise nothing
        // product-specific is bound until the loader calls back.
        if (item.relatedProduct != null) {
            bindProduct(item, isHazardous, isLastItem)
        } else {
            RelatedProductLoader.loadRelatedProduct(context, item) { itemWithRelatedProduct ->
                if (boundItem === item) {
                    // Binds the callback's item rather than the original, since it carries the
                    // loaded related product.
                    bindProduct(itemWithRelatedProduct, isHazardous, isLastItem)
                }
            }
        }
        // This only ever hides the icon; bindRemoveButton is what shows it, and it also hides it
        // for these items. Doing it here covers the time before an async load finishes.
        if (item.isPremier || item.isThrift(thriftId)) {
            binding.wishlistIcon.visibility = View.GONE
        }
        if (item.isThrift(thriftId)) {
            binding.viewThriftPlus.visibility = View.VISIBLE
            // Thrift rows show the container but keep its inner thrift views hidden.
            binding.viewThriftPlus.hideThriftViews()
        } else {
            binding.viewThriftPlus.visibility = View.GONE
        }
        // Runs on every bind, even while an async product load is still pending.
        resetTextLayout()

    }

    /**
     * Product clicks are wired only outside CheckoutActivity. On Lanvetro, the title, price,
     * adjustment and stock warning open the product too.
     */
    private fun bindClickListeners(item: ProductItem, imageUrl: String) {
        if (ContextHelper.asActivity(context) !is CheckoutActivity) {
            val clickListener = View.OnClickListener {
                // selectedColorId is read when the click happens, so it carries the value
                // bindProduct set before wiring listeners. The last argument is always null.
                listener.onProductViewClicked(it, item.product_id,
                item.relatedProduct?.selectedColorId, imageUrl, null)
            }
            binding.image.setOnClickListener(clickListener)
            if (BrandUtils.isLanvetro()) {
                listOf(binding.title, binding.price, binding.priceAdjustment, binding.productStockWarning)
                    .forEach {
                        it.setOnClickListener(clickListener)
                    }
            }
        }
    }

    /**
     * Details need both colour and size, and never show for premier items. Lanvetro uses detailsView
     * with a swatch; other brands use the single details text.
     */
    private fun bindDetails(item: ProductItem, colorName: String?, sizeName: String?) {
        if (colorName != null && sizeName != null && !item.isPremier) {
            if (BrandUtils.isLanvetro()) {
                binding.detailsView.root.visibility = View.VISIBLE
                val product = item.relatedProduct
                val swatchValue = product?.selectedSwatch?.value
                val swatchImage: AppCompatImageView = binding.detailsView.swatchImage
                // The swatch URL is sized to swatch_size_pdp pixels. The product and swatch
                // arguments may be null when there is no selected swatch.
                val swatchImageUrl = ProductUrlBuilder.buildSwatchUrl(
                    binding.rootView.context, product?.productId,
                    swatchValue, product?.selectedSwatch?.name,
                    context.resources.getDimensionPixelSize(R.dimen.swatch_size_pdp)
                )
                // skipMemoryCache(true) makes each load bypass Glide's memory cache, so every
                // rebind fetches the swatch again.
                Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                    .load(swatchImageUrl)
                    .into(swatchImage)
                // An empty size becomes "-" so the field never renders blank. Any other size goes
                // through TextFormatter.
                var sizeFormatted = sizeName
                if (sizeName == "") {
                    sizeFormatted = "-"
                } else {
                    sizeFormatted =
                        TextFormatter.format(sizeName)
                }
                val quantity = item.quantity.toString()
                binding.detailsView.sizeText.text = sizeFormatted
                // For quantity 2, the markup is the uppercased Qty string in bold, then a space
                // and 2, rendered through fromHtml.
                binding.detailsView.quantityText.text = ViewUtils
                    .fromHtml(
                        String.format(
                            "<b>%s</b> %s",
                            binding.rootView.context.getString(R.string.Qty).uppercase(),
                            quantity
                        )
                    )
            } else {
                binding.details.visibility = View.VISIBLE
                if (item.isThrift(thriftId)) {
                    // On other brands, thrift rows show only the quantity, with no colour or size.
                    binding.details.text = context.getString(R.string.Qty) + " " + item.quantity.toString()
                } else {
                    // bag_item_details gets three arguments in order: the formatted colour, the
                    // country config's sizePrefix joined to the size by a space, and the quantity.
                    binding.details.text = String.format(
                        context.getString(R.string.bag_item_details),
                        TextFormatter.format(colorName, false),
                        CountryCache.getAppConfig(context)
                            .sizePrefix + " " + sizeName,
                        item.quantity.toString()
                    )
                }
            }
        } else {
            // Both variants are hidden, so a recycled row keeps no stale details from either brand
            // path.
            binding.details.visibility = View.GONE
            binding.detailsView.root.visibility = View.GONE

        }
    }

    private fun bindEditButton(item: ProductItem) {
        // Lanvetro uses an image button for edit and other brands a text button. Everything below
        // acts on whichever one is chosen here.
        val editButton:View = if (BrandUtils.isLanvetro()) binding.editButtonImage  else binding.editButton
        if (showEditButton) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener {
                // adapterPosition is read at click time, not bind time, so it reflects moves made
                // after binding.
                listener.onItemDeleted(adapterPosition, item)
            }
            var editClickListener: View.OnClickListener? = null
            // Non-clothing products listed in the app config can't be edited
            if (CountryCache.getAppConfig(context).nonClothingItemIds
                    .indexOf(item.product_id) != -1) {
                // INVISIBLE keeps the button's space, so the row layout does not shift.
                editButton.visibility = View.INVISIBLE
            } else {
                editButton.visibility = View.VISIBLE
                editClickListener = (View.OnClickListener { listener.onItemSelected(item) })
            }
            // Setting a null listener clears one left by an earlier item when the holder is
            // recycled.
            editButton.setOnClickListener(editClickListener)
            if (BrandUtils.isLanvetro())
                // On Lanvetro, tapping the details block opens the same edit flow, or does nothing
                // for non-clothing items.
                binding.detailsView.root.setOnClickListener(editClickListener)
        }
        else {
            editButton.visibility = View.GONE
            binding.deleteButton.visibility = View.GONE
        }
    }

    private fun bindRemoveButton(item: ProductItem) {
        if (listener.canSwipeToDelete() && !item.isPremier && !item.isThrift(thriftId)) {
            // The wishlist icon acts as the info button here and calls onItemInfoClicked.
            binding.wishlistIcon.setOnClickListener { listener.onItemInfoClicked(item) }
            binding.wishlistIcon.visibility = View.VISIBLE
        }
        else {
            binding.wishlistIcon.visibility = View.GONE
        }
    }

    /**
     * Applies TextViewUtils.alignToEnd to details, title and priceAdjustment; bindItem calls this
     * at the end of each bind.
     */
    private fun resetTextLayout() {
        TextViewUtils.alignToEnd(binding.details)
        TextViewUtils.alignToEnd(binding.title)
        TextViewUtils.alignToEnd(binding.priceAdjustment)
    }

    /**
     * Stock 0 is out of stock, 1..9 is low stock (3 shows the "only n left" text), and 10 or more
     * is in stock. Premier items clear the text and return before the Lanvetro formatting.
     */
    fun bindStockWarning(item: ProductItem) {
        val stockWarning = binding.productStockWarning
        // Reset first so a recycled row does not keep the out-of-stock overlay.
        binding.outOfStockLayout.visibility = View.GONE
        if (item.isPremier) {
            stockWarning.text = null
            return
        } else if (item.stock != null) {
            stockWarning.visibility = View.VISIBLE
            // stock is non-null here, so the fallback 0 never applies. Stock 5 takes the 1..9
            // branch; stock 12 takes the else branch.
            when (item.stock ?: 0) {
                0 -> {
                    item.relatedProduct?.selectColor()
                    stockWarning.setTextColor(ContextCompat.getColor(context, R.color.stockUnavailable))
                    stockWarning.setText((if (BrandUtils.isLanvetro()) R.string.overlay_out_of_stock else R.string.wishList_item_out_of_stock))
                    binding.outOfStockLayout.visibility = if (BrandUtils.isLanvetro()) View.VISIBLE else View.GONE
                }
                in 1..9 -> {
                    stockWarning.setTextColor(ContextCompat.getColor(context, R.color.stockUnavailable))
                    // The count is passed as a string, e.g. "5" for stock 5.
                    stockWarning.text = String.format(
                        context.getString(if (BrandUtils.isLanvetro()) R.string.Onlyn_left_in_stock else R.string.Only_d_in_stock), item.stock.toString()
                    )
                }
                else -> {
                    stockWarning.setTextColor(ContextCompat.getColor(context, R.color.stockAvailable))
                    stockWarning.setText(R.string.InStock)
                }
            }
        } else {
            // A null stock clears the text but leaves the view's visibility as it was.
            stockWarning.text = null
        }
        // Also runs after the null-stock branch, when the text is empty.
        if (BrandUtils.isLanvetro()) {
            stockWarning.text =
                TextFormatter.format(stockWarning.text.toString())
        }
    }

    private fun bindProduct(item: ProductItem, isHazardous: Boolean, isLastItem: Boolean) {
        // Bound before the null check, so the remove icon updates even when there is no related
        // product.
        bindRemoveButton(item)
        val product = item.relatedProduct

        // Lanvetro keeps the divider's space but hides it. Other brands drop it on the last row.
        binding.divider?.apply {
            if (BrandUtils.isLanvetro()) visibility = View.INVISIBLE
            else visibility = if (isLastItem) View.GONE else View.VISIBLE
        }

        // Without a related product, title, price, details, buttons and image keep whatever an
        // earlier bind left.
        if (product != null) {
            val colorName =
                product.getColorNameFromProductId(product.id, item.product_id)
            val sizeName = product.getSizeFromProductId(product.id)
            // selectedColorId is written before bindClickListeners so a product click passes the
            // colour matching this item's product_id.
            item.relatedProduct?.selectedColorId =
                item.relatedProduct?.getColorIdFromProductId(product.id, item.product_id)
            // A single URL sized to card_image_width feeds both the click listener and the Glide
            // load below.
            val imageUrl = product.getImageUrl(context, context.resources.getDimensionPixelSize(R.dimen.card_image_width))

            binding.title.text = item.product_name

            if (item.isThrift(thriftId)) {
                // Thrift items show a free price instead of the quantity-based price.
                binding.price.showThriftFree()
            } else {
                binding.price.updatePrice(
                    product, item.quantity, false
                )
            }
            binding.hazardLayout.visibility = if (isHazardous) View.VISIBLE else View.GONE

            // Only the cheapest promotion's callout is shown, rendered from HTML.
            val cheapestPromo = item.relatedProduct?.getCheapestPromotion()
            if (cheapestPromo != null) {
                binding.priceAdjustment.visibility = View.VISIBLE
                binding.priceAdjustment.text = ViewUtils.fromHtml(cheapestPromo!!.calloutMessage)
            } else {
                binding.priceAdjustment.visibility = View.GONE
            }
            bindStockWarning(item)
            bindEditButton(item)
            bindDetails(item, colorName, sizeName)

            bindClickListeners(item, imageUrl)

            // Glide is bound to the image view, so a later load into the same view on rebind
            // replaces this request.
            Glide.with(binding.image)
                .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                .load(imageUrl)
                .into(binding.image)
        }
    }
}
