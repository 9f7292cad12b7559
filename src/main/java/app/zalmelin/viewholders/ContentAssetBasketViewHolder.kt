/*
 * Binds a home-screen basket asset: a title, then either one product shown in full or a row of
 * product tiles. bind takes the asset's unique product list and always sets the title, then hands
 * one product to bindFullBagItem and any other count to bindItemsRow. Both paths switch the same
 * included full view, tile container and action button, so a recycled holder shows only the layout
 * for the current count. Tapping a product image opens the product page with a shared-element
 * transition. Those taps and dismissal refresh the stored basket timestamp through the same
 * days-since check.
 */
package app.zalmelin.viewholders

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import app.checkout2.BrandUtils
import app.checkout2.NumberFormatter
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.ViewUtils
import app.content.ContentAssetListener
import app.core.AppPreferences
import app.core.CountryCache
import app.core.PdpDirections
import app.databinding.ItemAssetBasketBinding
import app.databinding.ItemProductBasketBinding
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBasket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R
import java.util.Date
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** View displaying the basket contents: shows total item list to the user */
class ContentAssetBasketViewHolder(val binding: ItemAssetBasketBinding) :
    ContentAssetViewHolder(binding.root) {

    val context: Context = binding.root.context

    override fun bind(viewModel: ContentAssetListener?, item: ContentAsset) {
        binding.setViewModel(viewModel)
        val item = item as ContentAssetBasket
        binding.setContentAssetBasket(item)
        val itemsList = item.uniqueProductList
        bindTitle(itemsList)
        // One product gets the full view, two products become two tiles, and any other count shows
        // only the first three as tiles; item binding is skipped entirely when viewModel is null,
        // so only the title changes then.
        when (itemsList.size) {
            1 -> {
                viewModel?.apply { bindFullBagItem(itemsList[0], this) }
            }
            2 -> {
                // The asset's left and right padding are summed and subtracted from each tile's
                // width in bindItemsRow.
                viewModel?.apply { bindItemsRow(this, itemsList, item.paddingLeft + item.paddingRight) }
            }
            else -> {
                viewModel?.apply {
                    bindItemsRow(
                        this,
                        arrayListOf(itemsList[0], itemsList[1], itemsList[2]),
                        item.paddingLeft + item.paddingRight
                    )
                }
            }
        }
    }

    /** Display a single bag item in full, with its details */
    fun bindFullBagItem(bagItem: ProductItem, viewModel: ContentAssetListener) {
        val stockLabel = binding.includedBinding.badge
        updateStockLabel(bagItem, stockLabel)
        // Hides the tile row and its action button, which an earlier bind of this recycled holder
        // may have made visible.
        if (binding.container.visibility == View.VISIBLE) {
            binding.container.visibility = View.GONE
            binding.actionButton.visibility = View.GONE
        }
        binding.includedBinding.root.visibility = View.VISIBLE
        // For Lanvetro the root gets horizontal padding only and the title loses its own padding,
        // so the title lines up with the full item view.
        if (BrandUtils.isLanvetro()) {
            binding.root.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.default_view_padding),
                0,
                context.resources.getDimensionPixelSize(R.dimen.default_view_padding),
                0
            )
            binding.title.setPadding(0, 0, 0, 0)
        }
        val fullBagView = binding.includedBinding
        fullBagView.subtitle.text = bagItem.product_name
        // The price is updated only when relatedProduct is loaded.
        bagItem.relatedProduct?.let { fullBagView.price.updatePrice(
            it,
            bagItem.quantity,
            false
        ) }
        // imageUrl is null when relatedProduct has not loaded, so Glide is still called and the
        // previous image request on this view is replaced.
        val imageUrl = bagItem.relatedProduct?.getImageUrl(
            context,
            context.resources.getDimensionPixelSize(R.dimen.card_image_width)
        )
        Glide.with(binding.includedBinding.image)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(fullBagView.image)
        val productInfo = bagItem.relatedProduct
        if (productInfo != null) {
            val color: String? = productInfo.getColorNameFromProductId(
                productInfo.id,
                bagItem.product_id
            )
            val size = bagItem.relatedProduct
                ?.getSizeFromProductId(productInfo.id)
            // bag_item_details takes three arguments in order: colour, then size prefix plus size,
            // then quantity; for Lanvetro each "|" in the pattern gets a space on both sides.
            var format = context.getString(R.string.bag_item_details)
            if (BrandUtils.isLanvetro()) {
                format = format.replace("|", " | ")
            }
            val formattedOfferName: String =
                String.format(format, color, CountryCache.getAppConfig(context).sizePrefix + " " + size, bagItem.quantity.toString())
            fullBagView.name.text = TextFormatter.format(
                formattedOfferName, BrandUtils.isLanvetro()
            )
            // The image click and the action button are only wired once relatedProduct is present;
            // before that, taps keep whatever listener an earlier bind set.
            fullBagView.image.setOnClickListener { v: View ->
                val productApi = bagItem.relatedProduct
                val imageUrl = productApi!!.getImageUrl(context, null)
                // The same full-size URL serves as the transition name, the shared-element name
                // and the imageUrl argument of the product page. sizeId is null, so the product
                // page gets no preselected size.
                v.transitionName = imageUrl
                val extras = FragmentNavigator.Extras.Builder().addSharedElement(v, imageUrl).build()
                val navigateTo = PdpDirections.navigateToPdp(bagItem.relatedProduct!!.productId)
                navigateTo.imageUrl = imageUrl
                navigateTo.colorId = bagItem.relatedProduct?.currentColorId
                navigateTo.sizeId = null
                Navigation.findNavController(v).navigate(navigateTo, extras)
                // Refreshes the stored basket timestamp only while NumberFormatter.daysSince
                // reports fewer than 8 days since it; an older timestamp is left unchanged.
                if (NumberFormatter.daysSince(AppPreferences.getInstance(context).homeBasketTimestamp) < 8) {
                    AppPreferences.getInstance(context).homeBasketTimestamp = Date().time
                }
            }
            fullBagView.actionButton.setOnClickListener { v: View? ->
                dismissPrompt(
                    viewModel
                )
            }
        }
    }

    /** Bind bag with two or more items */
    fun bindItemsRow(
        viewModel: ContentAssetListener, itemsList: ArrayList<ProductItem>,
        padding: Int
    ) {
        // Hides the single-item view that an earlier bind of this recycled holder may have shown.
        if (binding.includedBinding.root.visibility == View.VISIBLE) {
            binding.includedBinding.root.visibility = View.GONE
        }
        val actionButton = binding.actionButton
        actionButton.setOnClickListener { v: View? -> dismissPrompt(viewModel) }
        actionButton.visibility = View.VISIBLE
        // Tile width is the screen width split evenly, minus the asset padding and one gap per
        // space between tiles. Example: with a width of 1080 px, 3 tiles, padding 32 and a
        // basket_3_padding of 8, the result is 360 - (32 + 8 * 2) = 312.
        val singleViewWidth = (Resources.getSystem().displayMetrics.widthPixels
                / itemsList.size) - (padding
                + context.resources.getDimensionPixelSize(
            if (itemsList.size == 2)
                R.dimen.basket_2_padding
            else
                R.dimen.basket_3_padding
        ) * (itemsList.size - 1))
        // Tiles are rebuilt only when the child count differs from the item count. Each item
        // appends two children, its tile and then a spacer or divider.
        if (binding.container.childCount != itemsList.size) {
            val viewContainer = binding.container
            viewContainer.removeAllViews()
            viewContainer.visibility = View.VISIBLE
            val layoutInflater = LayoutInflater.from(binding.root.context)
            for (pdp in itemsList) {
                val itemProductLayoutBinding = ItemProductBasketBinding.inflate(layoutInflater)
                // Height keeps the image ratio. Example: with a width of 312 and a ratio of 1.5,
                // the height is 468 px.
                val itemViewHeight = (singleViewWidth * ViewUtils.getDimenFloat(
                    viewContainer.context,
                    R.dimen.usual_image_ratio
                )).toInt()
                itemProductLayoutBinding.root.layoutParams = LinearLayout.LayoutParams(
                    singleViewWidth, itemViewHeight
                )
                itemProductLayoutBinding.setItem(viewModel)
                itemProductLayoutBinding.root.setOnClickListener { v: View ->
                    val product = pdp.relatedProduct ?: return@setOnClickListener
                    val imageUrl = product.getImageUrl(viewContainer.context, null)
                    v.transitionName = imageUrl
                    val extras = FragmentNavigator.Extras.Builder().addSharedElement(v, imageUrl).build()
                    val navigateTo = PdpDirections.navigateToPdp(pdp.relatedProduct!!.productId)
                    navigateTo.imageUrl = imageUrl
                    navigateTo.colorId = pdp.relatedProduct?.currentColorId
                    navigateTo.sizeId = null
                    Navigation.findNavController(v).navigate(navigateTo, extras)
                    if (NumberFormatter.daysSince(AppPreferences.getInstance(viewContainer.context).homeBasketTimestamp) < 8) {
                        AppPreferences.getInstance(viewContainer.context).homeBasketTimestamp = Date().time
                    }
                }
                itemProductLayoutBinding.setProduct(pdp.relatedProduct)
                updateStockLabel(pdp, itemProductLayoutBinding.text)

                // The image is requested at the tile width. The placeholder stays visible while
                // the image loads.
                val imageUrl = pdp.relatedProduct?.getImageUrl(itemView.context, singleViewWidth)
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .placeholder(R.drawable.home_slider_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(itemProductLayoutBinding.image)
                viewContainer.addView(itemProductLayoutBinding.root)
                // Only the first tile gets left, top and bottom padding; the right edge is left
                // flush against its divider.
                if (BrandUtils.isLanvetro() && pdp == itemsList[0]) {
                    itemProductLayoutBinding.root.setPadding(
                        viewContainer.context.resources.getDimensionPixelSize(R.dimen.smallest_padding),
                        viewContainer.context.resources.getDimensionPixelSize(R.dimen.smallest_padding),
                        0,
                        viewContainer.context.resources.getDimensionPixelSize(R.dimen.smallest_padding)
                    )
                }
                // Other brands get an invisible 1 px-high spacer after each tile. Lanvetro gets a
                // coloured divider as tall as the tile, so a divider also follows the last tile.
                if (!BrandUtils.isLanvetro()) {
                    viewContainer.addView(
                        View(viewContainer.context),
                        viewContainer.context.resources.getDimensionPixelSize(R.dimen.default_view_padding_half),
                        1
                    )
                } else {
                    val divider = View(viewContainer.context)
                    divider.setBackgroundColor(
                        divider.resources.getColor(R.color.content_asset_divider)
                    )
                    viewContainer.addView(
                        divider,
                        viewContainer.context.resources.getDimensionPixelSize(R.dimen.smallest_padding),
                        itemViewHeight
                    )
                }
            }
        }
    }

    /** Update stockLabel description with the current item stock */
    fun updateStockLabel(bagItem: ProductItem, stockLabel: AppCompatTextView) {
        val stock = bagItem.stock
        // Visible only for non-premier items with a known stock from 1 to 10. Example: a stock of
        // 5 shows the label, while stocks of 0 or 11 hide it.
        stockLabel.visibility =
            if (bagItem.isPremier
                || stock == null
                || stock.toInt() < 1
                || stock.toInt() > 10
            )
                View.GONE
            else
                View.VISIBLE
        // Text is only set inside the same 1 to 10 range, so a hidden label keeps its previous
        // text.
        if (stock != null && stock.toInt() > 0 && stock.toInt() <= 10) {
            stockLabel.text = String.format(context.getString(R.string.d_in_stock), bagItem.stock.toString())
        }
    }

    /**
     * Notifies the listener first, then applies the same under-8-days timestamp refresh as the
     * product taps.
     */
    fun dismissPrompt(viewModel: ContentAssetListener) {
        viewModel.onDismissed()
        if (NumberFormatter.daysSince(AppPreferences.getInstance(context).homeBasketTimestamp) < 8) {
            AppPreferences.getInstance(context).homeBasketTimestamp = Date().time
        }
    }

    /** Set the bag title, greeting the customer by first name when one is stored */
    fun bindTitle(itemsList: ArrayList<ProductItem>) {
        val firstName = AppPreferences.getInstance(context).customerFirstName
        binding.title.text = buildBagTitle(itemsList, firstName)
        // Fall back to the title without the name when it does not fit on one line
        binding.title.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener { override fun onPreDraw(): Boolean {
            // ViewTreeObserver methods throw once the observer is no longer alive, so the check
            // guards removal.
            if (binding.title.viewTreeObserver.isAlive) {
                val layout = binding.title.layout
                // layout is null until the text has been measured; in that case the listener stays
                // registered and tries again on the next pre-draw.
                if (layout != null) {
                    if (layout.lineCount > 1) {
                        binding.title.text = buildBagTitle(itemsList, null, true)
                    }
                    binding.title.isSingleLine = true
                    // Once: single-line mode lays the title out again, and each layout draws anew.
                    binding.title.viewTreeObserver.removeOnPreDrawListener(this)
                }
            }
            // Returning true lets the current frame draw even when the text has just changed.
            return true
        } })
        // The three listed brands share one title font, and every other brand uses the app font.
        if (BrandUtils.isSecondaryBrand() || BrandUtils.isTertiaryBrand() || BrandUtils.isQuaternaryBrand()) {
            binding.title.typeface = ResourcesCompat.getFont(context, R.font.basket_asset_font)
        } else {
            binding.title.typeface = ResourcesCompat.getFont(context, R.font.app_font)
        }
    }

    /** Build bag title with proper item count */
    fun buildBagTitle(itemsList: ArrayList<ProductItem>, firstName: String? = null, omitName: Boolean = false): String {
        @StringRes val bagTitleResId: Int
        val formatWithName = firstName != null && !omitName
        // Any line with a quantity above 1 forces the multiple-items wording, whatever the number
        // of lines. Example: a single product with quantity 3 gives multiple_items_in_bag.
        val hasMultiplesQty = itemsList.any { it.quantity > 1 }
        if (hasMultiplesQty) {
            bagTitleResId = if (formatWithName)
                R.string.name_multiple_items_in_bag
            else
                R.string.multiple_items_in_bag
        } else {
            when (itemsList.size) {
                1 -> bagTitleResId = if (formatWithName)
                    R.string.name_item_in_bag
                else
                    R.string.item_in_bag
                2 -> bagTitleResId = if (formatWithName)
                    R.string.name_two_items_in_bag
                else
                    R.string.two_items_in_bag
                else -> bagTitleResId = if (formatWithName)
                    R.string.name_multiple_items_in_bag
                else
                    R.string.multiple_items_in_bag
            }
        }
        // Only the name variants take the first name as a format argument. Otherwise the string is
        // read without arguments.
        return if (formatWithName) context.getString(bagTitleResId, firstName) else context.getString(
            bagTitleResId
        )
    }

    override fun unbind() {}
}
