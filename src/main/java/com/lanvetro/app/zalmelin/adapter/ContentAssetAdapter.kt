/*
 * Turns each ContentAsset in a list into a RecyclerView row. getItemViewType picks an int code
 * from the asset's class, onCreateViewHolder inflates the matching binding into a
 * ContentAssetViewHolder, and onBindViewHolder passes the asset and the shared listener to that
 * holder's bind. The list belongs to the caller, and updateItems replaces its whole contents.
 * Beyond bind, a holder gets unbind and recycle when its row is recycled, and release when the row
 * leaves the window. Banner, video, share/notify and empty rows are nested here; every other row
 * type uses a holder imported from the view holder packages.
 */
package com.lanvetro.app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.ContextFlags
import app.content.ContentAssetListener
import app.elretra.ContentAssetAdapter2
import app.databinding.AssetAccordionItemBinding
import app.databinding.AssetBannerBinding
import app.databinding.AssetLandingIntroBinding
import app.databinding.ContentAssetCtaBinding
import app.databinding.ContentAssetStoriesBinding
import app.databinding.DropStripItemBinding
import app.databinding.ItemAssetBannerUltimateBinding
import app.databinding.ItemAssetBasketBinding
import app.databinding.ItemAssetCarouselBinding
import app.databinding.ItemAssetCategoryCarouselBinding
import app.databinding.ItemAssetColumnBannerBinding
import app.databinding.ItemAssetDeeplinkBinding
import app.databinding.ItemAssetInfoWindowBinding
import app.databinding.ItemAssetPagerBannerBinding
import app.databinding.ItemAssetPaymentCalculatorBinding
import app.databinding.ItemAssetRcfBinding
import app.databinding.ItemAssetRecentlyViewedBinding
import app.databinding.ItemAssetSliderBinding
import app.databinding.ItemAssetVideoBinding
import app.databinding.LiveTextBannerItemBinding
import app.databinding.PremierCallOutBinding
import app.databinding.PremierProfileBannerBinding
import app.databinding.ShareNotifyCtaBinding
import app.home.nav.FullScreenVideoFragmentArgs
import app.zalmelin.viewholders.AccordionViewHolder
import app.zalmelin.viewholders.CarouselViewHolder
import app.zalmelin.viewholders.ColumnBannerViewHolder
import app.zalmelin.viewholders.ContentAssetBasketViewHolder
import app.zalmelin.viewholders.ContentAssetCarouselViewHolder
import app.zalmelin.viewholders.ContentAssetViewHolder
import app.zalmelin.viewholders.CtaViewHolder
import app.zalmelin.viewholders.DropStripViewHolder
import app.zalmelin.viewholders.InfoBannerViewHolder
import app.zalmelin.viewholders.LandingIntroViewHolder
import app.zalmelin.viewholders.PagerBannerViewHolder
import app.zalmelin.viewholders.PaymentCalculatorViewHolder
import app.zalmelin.viewholders.PremierBannerViewHolder
import app.zalmelin.viewholders.PremierCalloutViewHolder
import app.zalmelin.viewholders.RcfBannerViewHolder
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.poqstudio.app.platform.lanvetro.R
import holders.LiveTextBannerViewHolder
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetBasket
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import com.lanvetro.app.zalmelin.models.ContentAssetCta
import com.lanvetro.app.zalmelin.models.ContentAssetDeeplink
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import com.lanvetro.app.zalmelin.models.ContentAssetPager
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator
import com.lanvetro.app.zalmelin.models.ContentAssetPremierLandingPageCallOutBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.viewholders.DeeplinkViewHolder
import com.lanvetro.app.zalmelin.viewholders.RecentlyViewedSliderViewHolder
import com.lanvetro.app.zalmelin.viewholders.SliderViewHolder
import com.lanvetro.app.zalmelin.viewholders.StoriesViewHolder
import com.lanvetro.app.zalmelin.viewholders.UltimateBannerViewHolder

/**
 * The content feed: one row per content asset, each drawn by the view holder of its model class.
 * Assets with no holder (the two-tab header, which the landing page takes out, and the Lottie
 * reveal animation) take an empty row. The sliders share two view pools, one per number of fully shown items.
 */
class ContentAssetAdapter(
    private val items: MutableList<ContentAsset>,
    private val listener: ContentAssetListener?
) : RecyclerView.Adapter<ContentAssetViewHolder>() {

    /**
     * Both pools last as long as the adapter, so item views move between slider rows as the feed
     * scrolls. A new adapter starts with both pools empty.
     */
    private val sliderPoolTwoFullItems = RecyclerView.RecycledViewPool()
    private val sliderPoolThreeFullItems = RecyclerView.RecycledViewPool()

    /** Replaces the rows with the given assets. */
    fun updateItems(assets: List<ContentAsset>) {
        // items is the list the caller passed in, so the caller sees the new contents as well.
        items.clear()
        items.addAll(assets)
        // This is a full reload: every row rebinds, and no change animations run because no single
        // positions are reported.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * When a class matches more than one branch, the first match wins, so a model class that
     * extends another listed class must come before it. Any class that is not listed maps to EMPTY
     * (0).
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ContentAssetBanner -> BANNER
        is ContentAssetSlider -> SLIDER
        is ContentAssetBasket -> BASKET
        is ContentAssetInfoBanner -> INFO_BANNER
        is ContentAssetRCF -> REVEAL_CODE
        is ContentAssetCta -> CTA
        is ContentAssetDropStrip -> DROP_STRIP
        is ContentAssetLandingIntro -> LANDING_INTRO
        is ContentAssetCarousel -> CAROUSEL
        is ContentAssetRecentlyViewed -> RECENTLY_VIEWED
        is ContentAssetColumnBanner -> COLUMN_BANNER
        is ContentAssetPager -> PAGER
        is ContentAssetCategoryCarousel -> CATEGORY_CAROUSEL
        is ContentAssetAccordion -> ACCORDION
        is ContentAssetStories -> STORIES
        is ContentAssetPremierProfileBanner -> PREMIER_PROFILE_BANNER
        is ContentAssetPremierLandingPageCallOutBanner -> PREMIER_CALLOUT
        is ContentAssetPaymentCalculator -> PAYMENT_CALCULATOR
        is ContentAssetDeeplink -> DEEPLINK
        is ContentAssetUltimateBanner -> ULTIMATE_BANNER
        is ContentAssetLiveTextBanner -> LIVE_TEXT_BANNER
        is ContentAssetVideo -> VIDEO
        is ContentAssetShareNotifyCta -> SHARE_NOTIFY_CTA
        else -> EMPTY
    }

    /**
     * viewType is one of the codes from getItemViewType. Any code without its own branch, EMPTY
     * included, gets a holder built on a bare View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentAssetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Every binding is inflated with attachToParent false, because RecyclerView adds the
            // row view to the parent itself.
            BANNER -> BannerViewHolder(AssetBannerBinding.inflate(inflater, parent, false))
            // The slider holder is the only one given the adapter's shared pools.
            SLIDER -> SliderViewHolder(
                ItemAssetSliderBinding.inflate(inflater, parent, false),
                sliderPoolTwoFullItems,
                sliderPoolThreeFullItems
            )
            BASKET -> ContentAssetBasketViewHolder(ItemAssetBasketBinding.inflate(inflater, parent, false))
            INFO_BANNER -> InfoBannerViewHolder(ItemAssetInfoWindowBinding.inflate(inflater, parent, false))
            REVEAL_CODE -> RcfBannerViewHolder(ItemAssetRcfBinding.inflate(inflater, parent, false))
            CTA -> CtaViewHolder(ContentAssetCtaBinding.inflate(inflater, parent, false))
            DROP_STRIP -> DropStripViewHolder(DropStripItemBinding.inflate(inflater, parent, false))
            LANDING_INTRO -> LandingIntroViewHolder(AssetLandingIntroBinding.inflate(inflater, parent, false))
            CAROUSEL -> ContentAssetCarouselViewHolder(ItemAssetCarouselBinding.inflate(inflater, parent, false))
            RECENTLY_VIEWED -> RecentlyViewedSliderViewHolder(ItemAssetRecentlyViewedBinding.inflate(inflater, parent, false))
            COLUMN_BANNER -> ColumnBannerViewHolder(ItemAssetColumnBannerBinding.inflate(inflater, parent, false))
            PAGER -> PagerBannerViewHolder(ItemAssetPagerBannerBinding.inflate(inflater, parent, false))
            CATEGORY_CAROUSEL -> CarouselViewHolder(ItemAssetCategoryCarouselBinding.inflate(inflater, parent, false))
            ACCORDION -> AccordionViewHolder(AssetAccordionItemBinding.inflate(inflater, parent, false))
            STORIES -> StoriesViewHolder(ContentAssetStoriesBinding.inflate(inflater, parent, false))
            PREMIER_PROFILE_BANNER -> PremierBannerViewHolder(PremierProfileBannerBinding.inflate(inflater, parent, false))
            PREMIER_CALLOUT -> PremierCalloutViewHolder(PremierCallOutBinding.inflate(inflater, parent, false))
            PAYMENT_CALCULATOR -> PaymentCalculatorViewHolder(ItemAssetPaymentCalculatorBinding.inflate(inflater, parent, false))
            DEEPLINK -> DeeplinkViewHolder(ItemAssetDeeplinkBinding.inflate(inflater, parent, false))
            ULTIMATE_BANNER -> UltimateBannerViewHolder(ItemAssetBannerUltimateBinding.inflate(inflater, parent, false))
            LIVE_TEXT_BANNER -> LiveTextBannerViewHolder(LiveTextBannerItemBinding.inflate(inflater, parent, false))
            VIDEO -> VideoViewHolder(ItemAssetVideoBinding.inflate(inflater, parent, false))
            SHARE_NOTIFY_CTA -> ShareNotifyCtaViewHolder(ShareNotifyCtaBinding.inflate(inflater, parent, false))
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * A holder reads items at its bound position. Any change to the list therefore needs a notify
     * call, which updateItems makes; without one, rows show the wrong assets or the index runs
     * past the end.
     */
    override fun onBindViewHolder(holder: ContentAssetViewHolder, position: Int) {
        holder.bind(listener, items[position])
    }

    override fun onViewRecycled(holder: ContentAssetViewHolder) {
        // super runs first, then unbind, then recycle. For banner and video rows, recycle cancels
        // the Glide load and frees the image, so a reused holder does not later receive the
        // previous asset's picture.
        super.onViewRecycled(holder)
        holder.unbind()
        holder.recycle()
    }

    /**
     * A row can be detached and later reattached without being rebound. For that reason, release
     * is called here, separately from the unbind and recycle that come with recycling.
     */
    override fun onViewDetachedFromWindow(holder: ContentAssetViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.release()
    }

    /** A banner row: its image, full width, opening the banner's navigation when tapped. */
    private class BannerViewHolder(private val binding: AssetBannerBinding) : ContentAssetViewHolder(binding.root) {

        override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
            // The cast has no check. Only rows whose view type is BANNER reach this holder, and
            // any other asset here would throw ClassCastException.
            val banner = data as ContentAssetBanner
            binding.setBanner(banner)
            // executePendingBindings applies the bound values now, before the image load and click
            // listener are set, rather than on the next frame.
            binding.executePendingBindings()
            Glide.with(binding.image).load(banner.imageUrl).into(binding.image)
            // The listener may be null; with none, a tap does nothing.
            binding.root.setOnClickListener { listener?.onBannerClicked(banner) }
        }

        override fun recycle() {
            // The clear goes through the application context rather than the view's own context.
            // Glide rejects a context whose activity has already been destroyed.
            Glide.with(binding.image.context.applicationContext).clear(binding.image)
        }
    }

    /**
     * A video row: its still image under the player area; the full screen button (or a tap on
     * the image) opens the video in the full screen player. Its related products show under it.
     */
    private class VideoViewHolder(private val binding: ItemAssetVideoBinding) : ContentAssetViewHolder(binding.root) {

        override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
            // This uses the same unchecked cast as the banner row; only VIDEO rows arrive here.
            val video = data as ContentAssetVideo
            binding.setContentAssetVideo(video)
            binding.executePendingBindings()
            // The binding names the layout's views by position: muteButton is the thumbnail,
            // playButton the full screen button and scrim the tap area over the image.
            Glide.with(binding.muteButton).load(video.imageUrl).centerCrop().into(binding.muteButton)
            // The bar is hidden on every bind because the row itself only shows the still image.
            // Playback happens in the full screen destination.
            binding.progressBar.visibility = View.GONE
            val openFullScreen = View.OnClickListener {
                // The nav controller is found from the clicked view, so the row must sit inside a
                // navigation host. The whole video model travels to the destination as its args
                // bundle.
                Navigation.findNavController(it).navigate(R.id.nav_item_full_screen_video, FullScreenVideoFragmentArgs(video).toBundle())
            }
            // Both views share one listener, so either tap opens the same destination.
            binding.playButton.setOnClickListener(openFullScreen)
            binding.scrim.setOnClickListener(openFullScreen)
            // Its related products under it (thumbnails is the image slider), as a slider's cards.
            val cardWidth = (video.imageRelativeWidth * binding.root.resources.displayMetrics.widthPixels).toInt()
            // cardWidth is imageRelativeWidth times the screen width, truncated. For example, 0.4
            // on a 1080 px screen gives 432 px cards. checkLayoutParams writes that width into
            // every card's params and then always accepts them, so each card gets the same width
            // whatever its layout asks for.
            binding.thumbnails.layoutManager = object : LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean = true.also { lp?.width = cardWidth }
            }
            // A new layout manager and adapter are created on every bind, so a rebound row never
            // keeps the previous video's products. The card width is also passed on as the image
            // width.
            binding.thumbnails.adapter = ContentAssetAdapter2(video.videoProductList, listener, imageWidth = cardWidth)
        }

        override fun recycle() {
            // This clears the thumbnail through the application context, as the banner row does.
            Glide.with(binding.muteButton.context.applicationContext).clear(binding.muteButton)
        }
    }

    /**
     * The share / notify call to action: its title and description; the share button hands the
     * share url to the listener, the notify button subscribes to the asset's category.
     */
    private class ShareNotifyCtaViewHolder(private val binding: ShareNotifyCtaBinding) : ContentAssetViewHolder(binding.root) {

        override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
            // This cast is safe only because just SHARE_NOTIFY_CTA rows are created with this
            // holder.
            val cta = data as ContentAssetShareNotifyCta
            binding.setCta(cta)
            binding.setHandler(listener)
            binding.executePendingBindings()
            // The binding names the layout's views by position: message is the description and
            // cancelButton the notify button.
            binding.message.text = cta.description
            // A null or empty description hides the view entirely (GONE), so it takes no space.
            binding.message.visibility = if (cta.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Without a category id the notify button is hidden, so the click handler below never
            // runs with an empty cgid.
            binding.cancelButton.visibility = if (cta.cgid.isEmpty()) View.GONE else View.VISIBLE
            binding.cancelButton.setOnClickListener {
                // As on the drop strip: a guest is asked to log in first, a customer subscribes.
                if (!ContextFlags.isLoggedIn(it.context)) {
                    // Both paths pass the COLLECTION type, the asset's cgid and the PLP location.
                    // Only the logged-in path also passes a context.
                    listener?.onNotifyMeClicked(NotifyMeHelper.TYPE.COLLECTION, cta.cgid, SubscriptionLocation.PLP)
                } else {
                    listener?.onNotifyMeSubscribed(it.context, NotifyMeHelper.TYPE.COLLECTION, cta.cgid, SubscriptionLocation.PLP)
                }
            }
        }
    }

    /** A row for an asset with no view holder: takes no space. */
    private class EmptyViewHolder(view: View) : ContentAssetViewHolder(view) {
        /**
         * Any asset is accepted without a cast, because this holder serves every view type that
         * has no branch of its own.
         */
        override fun bind(listener: ContentAssetListener?, data: ContentAsset) {}
    }

    /**
     * These are the view type codes. Each must be distinct and must match a branch in both
     * getItemViewType and onCreateViewHolder. EMPTY (0) is also the fallback in both.
     */
    companion object {
        private const val EMPTY = 0
        private const val BANNER = 1
        private const val SLIDER = 2
        private const val BASKET = 3
        private const val INFO_BANNER = 4
        private const val REVEAL_CODE = 5
        private const val CTA = 6
        private const val DROP_STRIP = 7
        private const val LANDING_INTRO = 8
        private const val CAROUSEL = 9
        private const val RECENTLY_VIEWED = 10
        private const val COLUMN_BANNER = 11
        private const val PAGER = 12
        private const val CATEGORY_CAROUSEL = 13
        private const val ACCORDION = 14
        private const val STORIES = 15
        private const val PREMIER_PROFILE_BANNER = 16
        private const val PREMIER_CALLOUT = 17
        private const val PAYMENT_CALCULATOR = 18
        private const val DEEPLINK = 19
        private const val ULTIMATE_BANNER = 20
        private const val LIVE_TEXT_BANNER = 21
        private const val VIDEO = 22
        private const val SHARE_NOTIFY_CTA = 23
    }
}
