/*
 * Shows a vertical list of set products. Each row has an image, a price, colour swatches, a
 * details section that opens and closes, and buy and wishlist buttons. The host calls showProducts
 * with a non-empty list, which makes the view visible and installs a new ProductSetAdapter; each
 * ProductSetViewHolder binds one PDPProduct. Swatch picks, buy taps and wishlist taps are passed
 * out through the four nullable listener properties, which are read when the tap happens. Whether
 * a row's details are open is stored on each PDPProduct in showProductSetDetails, so it survives
 * rows being recycled and bound again.
 */
package com.lanvetro.app.shop

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.RowProductSetBinding
import app.databinding.ViewProductSetsBinding

import app.product.ProductItem2
import app.product.ProductItemListener

import com.bumptech.glide.Glide

import com.bumptech.glide.request.RequestOptions

import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.ImageTransforms
import app.checkout2.ViewUtils

import app.core.AppPreferences

import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.SwatchType
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ProductSetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Called with the product after its selectedColorId has been changed, either by an inline
     * swatch or from the bottom sheet.
     */
    var swatchSelectedListener: ((PDPProduct) -> Unit)? = null
    /**
     * Called with the row's product when its add-to-bag button is tapped.
     */
    var buyProductListener: ((PDPProduct) -> Unit)? = null
    /**
     * These two receive the product's productId. Which one fires depends on the heart's
     * isWishlisted state at click time.
     */
    var addToWishlistListener: ((String?) -> Unit)? = null
    var removeFromWishlistListener: ((String?) -> Unit)? = null

    /**
     * Attached to this view as it is inflated, so the recycler sits inside ProductSetView itself.
     */
    private val binding = ViewProductSetsBinding
            .inflate(LayoutInflater.from(context), this, true)

    /**
     * Full width with wrapping height, and a vertical layout manager in normal order, set once for
     * the view's lifetime.
     */
    init {
        layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.productSetsRecycler.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * An empty list returns early and leaves visibility and any earlier adapter as they were. A
     * non-empty list replaces the adapter, so every call rebuilds all rows.
     */
    fun showProducts(productList: List<PDPProduct>) {
        if (productList.isNotEmpty()) {
            visibility = View.VISIBLE
            binding.productSetsRecycler.adapter = ProductSetAdapter(productList)
        }
    }

    inner class ProductSetAdapter(private val products: List<PDPProduct>) :
            RecyclerView.Adapter<ProductSetViewHolder>() {

        override fun getItemCount() = products.size

        override fun onBindViewHolder(holder: ProductSetViewHolder, position: Int) {
            holder.bind(products[position], position)
        }

        /**
         * The isSustainability preference is read for each created holder and passed in as
         * showWishlist, which in this class only selects the rounded image transform.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ProductSetViewHolder {
            return ProductSetViewHolder(
                    RowProductSetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    AppPreferences.getInstance(parent.context).isSustainability
            )
        }
    }

    inner class ProductSetViewHolder(
        private val binding: RowProductSetBinding,
        private val showWishlist: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: PDPProduct, position: Int) {
            binding.product = product

            // Width left for the swatches beside the product image
            val swatchLayoutWidth = (context.resources.displayMetrics.widthPixels -
                    context.resources.getDimension(R.dimen.card_image_width) -
                    context.resources.getDimension(R.dimen.swatches_product_set_margin_sum)).toInt()

            // The first load asks for a 104 dp image through dpToPxXdpi, while a swatch change
            // below reloads at the card_image_width dimension. Both skip the memory cache and
            // cross-fade over 300 ms.
            Glide.with(binding.root).load(product.getImageUrl(context,
                    ViewUtils.dpToPxXdpi(context, 104)))
                    .apply(RequestOptions().skipMemoryCache(true)
                            .transform(ImageTransforms.rounded(showWishlist)))
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(binding.badgeImage)

            // Always priced for a quantity of 1.
            binding.priceView.updatePrice(product, 1,
                    isProductPage = false)

            // The swatch listener changes the product and notifies the outer listener; every other
            // ProductItemListener callback is empty. For example, a 1080 px screen with a 312 px
            // image width and a 96 px margin sum leaves 672 px for the swatches.
            binding.swatchPreview.bind(product, object : ProductItemListener {
                override fun onColorSelected(position: Int, colorId: String) {
                    // The colour is set before the listener and the image reload run, so both see
                    // the new colour and getImageUrl returns its image.
                    product.selectedColorId = colorId
                    swatchSelectedListener?.invoke(product)
                    Glide.with(binding.root).load(product.getImageUrl(context,
                            resources.getDimensionPixelSize(R.dimen.card_image_width)))
                            .apply(RequestOptions().skipMemoryCache(true)
                                    .transform(ImageTransforms.rounded(showWishlist)))
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(binding.badgeImage)
                }

                override fun onShowMoreSwatches(productIndex: Int) {
                    // The dialog is built with the outer view's context and the same product
                    // instance, so a pick made there changes this row's product.
                    val dialog = SwatchBottomSheetDialog(this@ProductSetView.context, product)
                    // Reuses this listener's onColorSelected to notify and reload the image, then
                    // binds the preview again with the same width so the inline swatches show the
                    // chosen colour.
                    dialog.onColorSelected = {
                        onColorSelected(productIndex, it)
                        product.selectedColorId = it
                        binding.swatchPreview.bind(product, this, productIndex, swatchLayoutWidth, SwatchType.PDP)
                    }
                    dialog.show()
                }

                override fun onProductClicked(product: ProductItem2) {}

                override fun onImageClicked(product: ProductItem2, sharedElementView: View, position: Int) {}

                override fun onWishlistClicked(product: ProductItem2) {}

                override fun onSizeSelected(product: ProductItem2, position: Int) {}

                override fun onPageChanged(adapterPosition: Int) {}

                override fun onNotifyMeChanged(product: ProductItem2, value: Boolean, sizeId: Int?) {}
            }, position, swatchLayoutWidth, SwatchType.PDP)

            // Restores the open or closed look from the flag without animating, since rows are
            // bound again on scroll. The 180 and 0 degree rotations match the end values of the
            // toggle animators.
            if (product.showProductSetDetails) {
                binding.contentAsset.visibility = View.VISIBLE
                binding.productImage.rotation = 180.0f
            } else {
                binding.contentAsset.visibility = View.GONE
                binding.productImage.rotation = 0.0f
            }

            binding.contentAsset.visibility = if (product.showProductSetDetails) View.VISIBLE else View.GONE

            // Tapping the name text opens or closes the details; this is the holder.
            binding.nameText.setOnClickListener { view ->
                onDetailsToggle(product, this, view)
            }
            binding.addToBagButton.setOnClickListener { view ->
                onBuyClick(view, product)
            }
            binding.wishlistHeart.setProduct(product)
            binding.wishlistHeart.setOnClickListener { view ->
                onWishlistClick(view, product)
            }

            // The callout shows only for this brand, and only when the cheapest promotion has a
            // non-empty message and the product has promotions. For other brands, brandText
            // visibility is left as the layout sets it. The !! depends on the check above.
            if (BrandUtils.isLanvetro()) {
                if (!product.cheapestPromotion?.calloutMessage.isNullOrEmpty() &&
                        product.hasProductPromotions()) {
                    binding.brandText.apply {
                        visibility = View.VISIBLE
                        text = ViewUtils.fromHtml(product.cheapestPromotion!!.calloutMessage)
                    }
                } else {
                    binding.brandText.visibility = View.GONE
                }
            }
        }

        private fun onDetailsToggle(product: PDPProduct, holder: ProductSetViewHolder, view: View) {
            // The flag is flipped first, so the branch below runs for the new state.
            product.showProductSetDetails = !product.showProductSetDetails

            if (product.showProductSetDetails) {
                holder.binding.contentAsset.visibility = View.VISIBLE
                // Alpha is set to 0 before the first frame, so the section does not flash at full
                // opacity when it becomes visible.
                holder.binding.contentAsset.alpha = 0f
                val rotationAnimator = ObjectAnimator.ofFloat(holder.binding.productImage,
                        "rotation", 0.0f, 180.0f)
                rotationAnimator.interpolator = AccelerateDecelerateInterpolator()
                rotationAnimator.duration = resources.getInteger(
                        android.R.integer.config_shortAnimTime).toLong()
                val alphaAnimator = ObjectAnimator.ofFloat(holder.binding.contentAsset,
                        "alpha", 0.0f, 1.0f)
                alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
                alphaAnimator.duration = resources.getInteger(
                        android.R.integer.config_shortAnimTime).toLong()
                val animatorSet = AnimatorSet()
                // Rotation and fade run together, both using the system short animation duration.
                animatorSet.play(rotationAnimator).with(alphaAnimator)
                animatorSet.start()

                // The content is built from the product each time the details open. Link taps open
                // the URL through BrowserUtils.
                holder.binding.contentAsset.setContent(
                        product.generateProductDetailContentAsset(context),
                        object : ViewUtils.LinkClickListener {
                            override fun onLinkClick(url: String, addToBag: Boolean?) {
                                context?.let { BrowserUtils.openUrl(it, url, false) }
                            }
                        }, null)
            } else {
                val rotationAnimator = ObjectAnimator.ofFloat(holder.binding.productImage, "rotation", 180.0f, 0.0f)
                rotationAnimator.interpolator = AccelerateDecelerateInterpolator()
                rotationAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                val alphaAnimator = ObjectAnimator.ofFloat(holder.binding.contentAsset, "alpha", 1.0f, 0.0f)
                alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
                alphaAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                // Hiding waits for the last frame, when animatedFraction reaches 1, so the section
                // fades fully before it leaves the layout.
                alphaAnimator.addUpdateListener { if (it.animatedFraction >= 1f) hideDetailsLayout(holder, it) }
                // Kept visible while the fade-out runs, so the fade can be seen.
                holder.binding.contentAsset.visibility = View.VISIBLE
                val animatorSet = AnimatorSet()
                animatorSet.play(rotationAnimator).with(alphaAnimator)
                animatorSet.start()
            }
        }

        private fun hideDetailsLayout(holder: ProductSetViewHolder, alphaAnimation: ValueAnimator) {
            holder.binding.contentAsset.visibility = View.GONE
        }

        /**
         * The view argument is not used; the product is passed straight to buyProductListener.
         */
        private fun onBuyClick(view: View, product: PDPProduct) {
            buyProductListener?.invoke(product)
        }

        private fun onWishlistClick(view: View, product: PDPProduct) {
            // This reads the heart of the row whose binding is used, and the heart's state alone
            // decides between the add and remove listeners.
            if (binding.wishlistHeart.isWishlisted) {
                addToWishlistListener?.invoke(product.productId)
            } else {
                removeFromWishlistListener?.invoke(product.productId)
            }
        }
    }

}
