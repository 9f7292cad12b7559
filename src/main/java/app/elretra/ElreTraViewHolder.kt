/*
 * Binds one product tile: it sets the data-binding variables, wires the wishlist, notify-me and
 * tile click handlers, loads the image with Glide, and fills the stock badge, discount label and
 * price. The wishlist heart is hidden during bind and only shown once ImageLoadListener receives
 * the loaded image, so its final visibility depends on Glide finishing. The image height is fixed
 * to 1.5 times its width on the first pre-draw. Padding, discount and price are applied only for
 * the Lanvetro brand.
 */
package app.elretra

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.BrandUtils
import app.checkout2.ContextFlags
import app.checkout2.ImageTransforms
import app.content.ContentAssetListener
import app.content.ScarcitySubscriptionStore
import app.core.AppPreferences
import app.core.PdpDirections
import app.databinding.ItemElreTraBinding
import app.product.ProductItem2
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.poqstudio.app.platform.lanvetro.R
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import timber.log.Timber

/**
 * showPrices gates the discount label and price block, and roundedCorners is passed to the image
 * transform.
 */
class ElreTraViewHolder(
  val binding: ItemElreTraBinding,
  private val showPrices: Boolean,
  private val roundedCorners: Boolean
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(listener: ContentAssetListener?, productSearchHit: ProductItem2, hideWishlist: Boolean,
      stock: Int?, widthSizeForMigugImage: Int, index: Int, numberOfItems: Int) {
    binding.product = productSearchHit
    binding.setViewModel(listener)
    val context = binding.root.context
    // The heart is hidden here in both branches. ImageLoadListener may show it once the image
    // loads, and the click handler is attached only when the tile is eligible.
    if (hideWishlist || productSearchHit.isProductSet() || productSearchHit.isComingSoon()) {
      binding.wishlistHeart.visibility = View.GONE
    } else {
      binding.wishlistHeart.visibility = View.GONE
      binding.wishlistHeart.setProduct(productSearchHit)
      // Logged-out users go through login before adding. Logged-in users toggle based on the
      // heart's current isWishlisted state.
      binding.wishlistHeart.setOnClickListener {
        if (!ContextFlags.isLoggedIn(context)) {
          listener?.loginUserAndAddToWishlist(productSearchHit.productWishlistId)
        } else {
          if (binding.wishlistHeart.isWishlisted) {
            listener?.removeProductFromWishlist(productSearchHit.productWishlistId)
          } else {
            listener?.addProductToWishlist(productSearchHit.productWishlistId, true)
          }
        }
      }
    }
    binding.notifyMeView.setOnClickListener {
      if (!ContextFlags.isLoggedIn(context)) {
        listener?.onNotifyMeClicked(NotifyMeHelper.TYPE.ITEM, productSearchHit.productId,
            SubscriptionLocation.PLP)
      } else {
        // A logged-in tap subscribes only when ScarcitySubscriptionStore reports no matching sku
        // for this selected variant and customer, and only if a listener exists.
        val sku = productSearchHit.productSwatchSelectedVariantId
        if (!ScarcitySubscriptionStore.hasMatchingSku(sku,
                AppPreferences.getInstance(context).customerId) && listener != null
        ) {
          listener.onNotifyMeSubscribed(context, NotifyMeHelper.TYPE.ITEM,
              productSearchHit.productId, SubscriptionLocation.PLP)
        }
      }
    }
    // The listener removes itself first, so it acts on one pre-draw only. It then sets the height
    // to width × 1.5, e.g. 200 px wide gives 300 px tall, before the frame is drawn.
    binding.imageView.viewTreeObserver.addOnPreDrawListener(
        object : ViewTreeObserver.OnPreDrawListener {
          override fun onPreDraw(): Boolean {
            binding.imageView.viewTreeObserver.removeOnPreDrawListener(this)
            val layoutParams = binding.imageView.layoutParams
            layoutParams.height = (binding.imageView.width * 1.5f).toInt()
            binding.imageView.layoutParams = layoutParams
            return true
          }
        })
    val image = when (productSearchHit) {
      is ProductSearchHit -> productSearchHit.getImageUrl(itemView.context, widthSizeForMigugImage)
      else -> {
        productSearchHit as PDPProduct
        // Product sets prefer the first image of the first image group. They fall back to the
        // parent's URL when any level is null or empty.
        if (productSearchHit.isProductSet()) {
          // if we have nested collection product we take the first image from them else we show the parent one
          productSearchHit.image_groups?.firstOrNull()?.images?.firstOrNull()?.link
            ?: productSearchHit.getImageUrl(itemView.context, widthSizeForMigugImage)
        } else
          productSearchHit.getImageUrl(itemView.context, widthSizeForMigugImage)
      }
    }
    // The memory cache is skipped and only the transformed resource is cached on disk. The
    // listener drives the wishlist heart's visibility.
    Glide.with(itemView.context).load(image)
        .placeholder(R.drawable.home_slider_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .apply((RequestOptions())
            .skipMemoryCache(true)
            .transform(ImageTransforms.rounded(roundedCorners)))
        .listener(
            ImageLoadListener(hideWishlist, listener, binding, productSearchHit)
        )
        .into(binding.imageView)

    // Below 10 the count is shown, e.g. 3 renders d_in_stock with "3". A null stock leaves the
    // badge visibility as it was.
    if (stock != null) {
      if (stock < 10) {
        binding.badgeText.visibility = View.VISIBLE
        binding.badgeText.text = context.getString(R.string.d_in_stock, stock.toString())
      } else {
        binding.badgeText.visibility = View.GONE
      }
    }

    binding.container.setOnClickListener {
      // The product is read from the binding at click time, not captured from this bind call.
      val product1 = binding.product
      if (product1 != null) {
        // The same URL serves as the transition name, the shared element name and the imageUrl
        // argument, so the PDP can match the image for the shared transition.
        val url = product1.getImageUrl(context, null)

        ViewCompat.setTransitionName(binding.container, url)
        val extras = FragmentNavigator.Extras.Builder().addSharedElement(it, url).build()

        val directions = PdpDirections.navigateToPdp(product1.productId)
        directions.imageUrl = url
        directions.colorId = product1.currentColorId
        directions.productSets = product1.productSets?.toTypedArray()
        Navigation.findNavController(it).navigate(directions, extras)
        // After navigating, the heart and notify-me listeners are cleared, so they do not fire
        // from this tile until it is bound again.
        binding.wishlistHeart.setOnClickListener(null)
        binding.notifyMeView.setOnClickListener(null)
      }
    }

    if (BrandUtils.isLanvetro()) {
      // Edge items get full outer padding and inner sides get half. With 3 items, index 0 gets
      // full start and half end, index 1 gets half on both sides, and index 2 gets half start and
      // full end. A single item gets full on both sides, and top and bottom are always full.
      val startPaddingDimen = if (index == 0) R.dimen.product_slider_image_padding
      else R.dimen.product_slider_image_padding_half
      val endPaddingDimen = if (index == numberOfItems - 1) R.dimen.product_slider_image_padding
      else R.dimen.product_slider_image_padding_half
      binding.imageView.setPadding(context.resources.getDimensionPixelSize(startPaddingDimen),
          context.resources.getDimensionPixelSize(R.dimen.product_slider_image_padding),
          context.resources.getDimensionPixelSize(endPaddingDimen),
          context.resources.getDimensionPixelSize(R.dimen.product_slider_image_padding))
      // A missing discount counts as 0, which never shows the label.
      val discountPercentage = productSearchHit.booPrice.discountPercentage?: 0
      val shouldShowPrices = showPrices
      // When showPrices is false, the name and price visibility are left as they are.
      if (shouldShowPrices) {
        // The threshold is strict: with a threshold of 20, a discount of 25 shows "25" and a
        // discount of 20 hides the label. Product sets never show it.
        val discountGreaterThanParticular = discountPercentage > 0 && !productSearchHit.isProductSet() && discountPercentage >
            StartupRepo(context).config.discountPercentageThreshold
        if (discountGreaterThanParticular) {
          val discountPercentage = discountPercentage.toString()
          binding.nameText.visibility = View.VISIBLE
          binding.nameText.text = context.getString(R.string.Discount_off, discountPercentage)
        } else {
          binding.nameText.visibility = View.GONE
        }
        val basePrice = productSearchHit.booPrice.base
        // The price needs a non-null, non-zero base and a non-set product. Otherwise it becomes
        // INVISIBLE, keeping its space in the layout.
        if (basePrice != null && basePrice != 0.0 && !productSearchHit.isProductSet()) {
          binding.priceView.visibility = View.VISIBLE
          // The last argument is true only for the US store.
          binding.priceView.setPriceInfo(productSearchHit.booPrice, true,
                 SettingsRepo(context).getStore() == Store.US)
          if (discountGreaterThanParticular && SettingsRepo(context).getStore().isMENA()) {
            binding.priceView.applyDiscountTextSize()
            val params: ViewGroup.MarginLayoutParams = binding.priceView.layoutParams as ViewGroup.MarginLayoutParams
            // setMargins takes pixels, so these values are not density-scaled.
            params.setMargins(4, 0, 0, 16)
            binding.priceView.layoutParams = params
          }
        } else {
          binding.priceView.visibility = View.INVISIBLE
        }
      }
    }
  }

  /**
   * Glide callback that logs failures and, once the image is ready, decides whether the heart
   * appears. Both methods return false so Glide still updates the target itself.
   */
  internal class ImageLoadListener(
    private val hideWishlist: Boolean,
    private val listener: ContentAssetListener?,
    private val binding: ItemElreTraBinding,
    private val productSearchHit: ProductItem2
  ) :
      RequestListener<Drawable> {
    override fun onLoadFailed(
      e: GlideException?,
      model: Any?,
      target: Target<Drawable>,
      isFirstResource: Boolean
    ): Boolean {
      Timber.e(e)
      return false
    }

    override fun onResourceReady(
      resource: Drawable,
      model: Any,
      target: Target<Drawable>?,
      dataSource: DataSource,
      isFirstResource: Boolean
    ): Boolean {
      // With hideWishlist true, the heart keeps the GONE set in bind. Without a listener, or for
      // premier, set or coming-soon products, it also stays hidden.
      if (!hideWishlist) {
        if (listener == null) {
          binding.wishlistHeart.visibility = View.GONE
        } else if (!productSearchHit.isPremier() && !productSearchHit.isProductSet() &&
            !productSearchHit.isComingSoon()
        ) {
          binding.wishlistHeart.visibility = View.VISIBLE
        } else {
          binding.wishlistHeart.visibility = View.GONE
        }
      }
      return false
    }
  }
}
