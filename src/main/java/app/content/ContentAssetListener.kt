/*
 * Defines the callbacks that interactive content sends back to its host: banner, product, category
 * and accordion taps, sharing, wishlist changes and notify-me sign-ups. Every member has an empty
 * default body, so an implementer overrides only the events it handles, and any other event is
 * silently dropped.
 */
package app.content

import android.content.Context
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation

interface ContentAssetListener {

    // Interactive Content listeners
    fun onBannerClicked(data: ContentAssetBanner) { }
    fun onUltimateBannerClicked(data: ContentAssetUltimateBanner) {}
    fun onProductClicked(productId: String) { }
    fun onCategoryClicked(cgid: String, title: String) { }
    fun onRcfClicked(rcf: ContentAssetRCF?) {}
    fun onProductViewed(productId: String) { }
    fun onAccordionClicked(model: AccordionModelForScrolling) { }

    fun onShareClicked(shareUrl: String) { }
    fun onDismissed() { }
    fun onProductFavouriteChanged(productId: String, isFavourite: Boolean) { }
    fun loginUserAndAddToWishlist(productId: String) { }
    /**
     * refresh is passed through unchanged; what it triggers is up to the implementer.
     */
    fun addProductToWishlist(productId: String, refresh: Boolean) { }
    fun removeProductFromWishlist(productId: String) { }
    /**
     * The context may be null, so implementations that need one must handle its absence.
     */
    fun onNotifyMeSubscribed(context: Context?, type: NotifyMeHelper.TYPE, productId: String, dropStrip: SubscriptionLocation) { }
    /**
     * smartzer is nullable and defaults to false, so callers may omit it or pass null.
     */
    fun onNavigationClicked(navigationUri: String?, title: String?, addCustomerDetails: Boolean, smartzer: Boolean? = false) { }

    // Premier Profile
    fun onPremierBannerClicked(data: ContentAssetPremierProfileBanner) {}
    /**
     * Unlike onNotifyMeSubscribed, this gets no context.
     */
    fun onNotifyMeClicked(
        type: NotifyMeHelper.TYPE,
        productId: String,
        dropStrip: SubscriptionLocation
    ) {
    }

}
