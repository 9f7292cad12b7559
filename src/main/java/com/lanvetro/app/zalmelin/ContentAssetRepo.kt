/*
 * Turns remote content asset records into typed content blocks for slots, the home screen and the
 * premier landing page. Each public fetch first gets asset ids, either from a slot, from the home
 * list or from the caller. It then requests the records one by one or in one batched call, and
 * parseZalmeLin and assignAssetType parse their JSON into ContentAsset subclasses. processAssets
 * loads product, category and basket data where needed, drops product-backed assets that came back
 * empty, and then sets vertical padding and banner image sizes. Several paths also write shared
 * state: the server clock offset and flags or timestamps in AppPreferences.
 */
package com.lanvetro.app.zalmelin

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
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
import com.lanvetro.app.zalmelin.models.ContentAssetLandingHeader
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPager
import com.lanvetro.app.zalmelin.models.ContentAssetPedometer
import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.RcfAnimation
import com.lanvetro.app.zalmelin.models.TYPE
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.PremierLandingPageAssets
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.results.CategoriesResult
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import time.ServerClock
import app.core.AppPreferences
import app.core.CountryCache
import logging.CrashLogger
import premier.PremierPriceStore
import app.product.ProductItem2
import api.BoopiFacadeProvider
import app.config.CoreComponents
import app.checkout2.NumberFormatter
import app.checkout2.BrandUtils.runIfAllNonNull
import java.text.ParseException
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import kotlin.math.roundToInt

class ContentAssetRepo(private val context: Context, private val boopiApiFacade: BoopiFacade) {
    /**
     * Read once at construction from the country app config; getSiteId returns it.
     */
    private val siteId: String = CountryCache.getAppConfig(context).helpAssets

    companion object {
        /**
         * Spacing used by padAssetsVertically when an asset asks for space but gives no
         * defaultVerticalPadding.
         */
        const val DEFAULT_PADDING = 8

        /**
         * Returns epoch milliseconds for a local date-time string, or 0 when the string is empty
         * or NumberFormatter rejects it for the "dd-MM-yyyy HH:mm:ss" shape. The caller's pattern
         * does the actual parsing.
         */
        fun parseDateTime(context: Context, pattern: DateTimeFormatter, dateTime: String): Long {
            var timestamp = 0L
            if (dateTime.isNotEmpty() && NumberFormatter.isValidDate(dateTime, "dd-MM-yyyy HH:mm:ss")) {
                try {
                    // The parsed local time is placed in the time zone from the app settings
                    // before conversion, so the same string gives different instants under
                    // different configured zones.
                    timestamp =
                        ZonedDateTime.of(LocalDateTime.parse(dateTime, pattern),
                            ZoneId.of(SettingsRepo(context).getTimeZoneId()))
                            .toInstant().toEpochMilli()
                } catch (fe: ParseException) {
                    CrashLogger.log(fe)
                }
            }
            return timestamp
        }

        enum class CountDownType {
            HEADER_LINE_1,
            HEADER_LINE_2,
            OVERLAY,
            NONE
        }
    }

    /**
     * Builds one content asset request per id through BoopiFacadeProvider's facade and hands them
     * to parseAssetResults. A failing request becomes an empty result instead of an error, so one
     * bad id does not fail the batch; its empty result later parses to null.
     */
    private fun fetchZalmeLinById(
        ids: Array<String>,
        epoch: Boolean = false,
        premierStatusPrice: PremierPriceStore? = null
    ): Single<List<ContentAsset?>> {
        val responses = ArrayList<Single<ContentAssetResult>>()

        ids.forEach { id ->
            responses.add(
                BoopiFacadeProvider.getFacade(context).getContentAsset(id)
                    .onErrorReturn { emptyResultOnError(it) })
        }

        // The requests are still cold Singles here; nothing is sent until the returned Single is
        // subscribed.
        return parseAssetResults(responses, epoch, premierStatusPrice)
    }

    /**
     * Returns the raw record unparsed, using the facade given to the constructor.
     */
    fun fetchContentAsset(id: String): Single<ContentAssetResult> {
        return boopiApiFacade.getContentAsset(id)
    }

    private fun parseAssetResults(assets: List<Single<ContentAssetResult>>, epoch: Boolean, premierStatusPrice: PremierPriceStore?): Single<List<ContentAsset?>> {
        // concatMapEager subscribes to every source at once but emits in input order, so the
        // parsed assets keep the id order even when responses arrive out of order.
        return Observable.fromIterable(assets)
            .concatMapEager { result -> subscribeOnIo(result) }
            .toList().map { list -> parseZalmeLin(this, epoch, premierStatusPrice, list) }
    }

    /**
     * Second half of every asset pipeline. resolveAssetProducts maps each parsed asset to a Single
     * that may load products, then filterAndPadAssets runs those Singles, filters, pads and sizes.
     * epoch reaches only the padding step, where true gives the last asset a bottom padding of 32.
     */
    private fun processAssets(
        stream: Single<out List<ContentAsset?>>,
        epoch: Boolean = true
    ): Single<List<ContentAsset>> {
        return stream.map { resolveAssetProducts(this, it) }.flatMap { filterAndPadAssets(this, epoch, it) }
    }

    /**
     * Subscribes the request on the computation scheduler, so each eager source in
     * parseAssetResults starts off the caller's thread.
     */
    private fun subscribeOnIo(asset: Single<ContentAssetResult>): ObservableSource<ContentAssetResult> {
        return asset.toObservable().subscribeOn(Schedulers.computation())
    }

    /**
     * Builds the asset list for a batch of results, and the output need not match the input one to
     * one. A parse failure or an unusable body adds null. assignAssetType may add nothing: a
     * hidden basket, a two-tab header without epoch, or a premier banner without a price store.
     * resolveAssetProducts removes the nulls later.
     */
    private fun parseZalmeLin(
        contentAssetRepo: ContentAssetRepo,
        epoch: Boolean,
        premierStatusPrice: PremierPriceStore?,
        assetResultList: List<ContentAssetResult?>
    ): List<ContentAsset?> {
        val zalmeLin: MutableList<ContentAsset?> = mutableListOf()
        // Transform content asset type
        for (model in assetResultList) {
            // Records with JSON data are typed by assignAssetType; records without it can still
            // carry a Lottie body.
            if (model?.c_JSONData != null) {
                try {
                    model.id
                    // Any exception from here through assignAssetType, including a missing "type"
                    // field, reaches the catch below, which adds null and logs the record id.
                    val json = Gson().fromJson(
                        model.c_JSONData,
                        JsonObject::class.java
                    )

                    // skip assets that need a newer app version
                    if ((json.has("android_min_version"))) {
                        try {
                            // A value that JsonElement cannot read as an int throws
                            // UnsupportedOperationException, and the record is skipped without a
                            // null. A non-numeric string throws NumberFormatException instead,
                            // which reaches the outer catch and adds null.
                            if (json.get("android_min_version").asInt > 21090049) continue
                        } catch (fe: UnsupportedOperationException) {
                            CrashLogger.log(fe)
                            continue
                        }
                    }

                    assignAssetType(
                        json,
                        epoch,
                        premierStatusPrice,
                        contentAssetRepo,
                        zalmeLin
                    )

                } catch (e: Exception) {
                    // The null marks the failed record until the later null filtering drops it.
                    zalmeLin.add(null)
                    val analytics = Analytics.getInstance(context)
                    analytics.logMessage("Content asset parse error: ${model.id}")
                    analytics.logException(e)
                    CrashLogger.log(e)
                }

            } else {
                // The empty results made by emptyResultOnError also take this path; they have
                // neither JSON nor body, so they become null.
                val jsonLottie = model?.c_body
                if (jsonLottie?.isNullOrEmpty() == false) {
                    // The match is case-insensitive and may occur anywhere in the body. For
                    // example, a body containing "lottie" becomes an RcfAnimation that holds the
                    // whole body text.
                    if (jsonLottie.contains(
                            "Lottie",
                            ignoreCase = true
                        )
                    ) {
                        zalmeLin.add(
                            RcfAnimation(
                                jsonLottie
                            )
                        )
                    } else {
                        zalmeLin.add(null)
                    }
                } else {
                    zalmeLin.add(null)
                }
            }
        }

        return zalmeLin
    }


    /**
     * Maps one asset JSON object to its model class by type and appends it to zalmeLin. Some cases
     * append nothing, one also writes preferences, and an unknown type appends null and is logged.
     * The method calls itself for accordion rows, so nested assets follow the same rules,
     * including epoch and the premier store.
     */
    private fun assignAssetType(
        json: JsonObject,
        epoch: Boolean,
        premierStatusPrice: PremierPriceStore?,
        contentAssetRepo: ContentAssetRepo,
        zalmeLin: MutableList<ContentAsset?>
    ) {
        // The raw type string goes through ContentAsset's adjustTypeSuffix before matching. An
        // absent "type" field throws here, and the caller's catch handles it.
        when (ContentAsset.Companion.adjustTypeSuffix(json.get("type").asString)) {
            // Both video type strings produce the same model. resolveAssetProducts matches
            // asset.type again later, and there only CONTENT_VIDEO loads related products.
            TYPE.VIDEO.type, TYPE.CONTENT_VIDEO.type -> {
                zalmeLin
                    .add(Gson().fromJson(json, ContentAssetVideo::class.java))
            }

            // Once the cart has been emptied this session, basket reminders are dropped at parse
            // time; resolveAssetProducts checks the same flag again.
            TYPE.BASKET.type -> {
                if (!AppPreferences.getInstance(contentAssetRepo.context).isEmptiedCartThisSession()) {
                    zalmeLin
                        .add(
                            Gson().fromJson(
                                json,
                                ContentAssetBasket::class.java
                            )
                        )
                }
            }

            TYPE.INFO_BANNER.type -> {
                zalmeLin.add(
                    Gson()
                        .fromJson(json, ContentAssetInfoBanner::class.java)
                )
            }

            TYPE.SLIDER.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetSlider::class.java
                    )
                )
            }

            TYPE.BANNER.type -> {
                val asset = Gson().fromJson(json, ContentAssetBanner::class.java)
                // Both flags must be true. A match sets the preferences, but this code does not
                // clear them when a later banner lacks the flags.
                if (asset.stepChallenge == true && asset.stepJoinable == true) {
                    AppPreferences.getInstance(contentAssetRepo.context).isStepChallengeProfile = true
                    AppPreferences.getInstance(contentAssetRepo.context)
                        .profileStepNav = asset.navigation
                }
                zalmeLin.add(asset)
            }

            TYPE.REVEAL_CODE.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetRCF::class.java
                    )
                )
            }

            TYPE.CTA.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetCta::class.java
                    )
                )
            }

            // The landing header is kept only when epoch is true; callers that pass false drop it
            // with no null and no log.
            TYPE.TWO_TAB.type -> {
                if (epoch) {
                    zalmeLin.add(
                        Gson().fromJson(
                            json,
                            ContentAssetLandingHeader::class.java
                        )
                    )
                }
            }
            TYPE.NOTIFY_CTA.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetShareNotifyCta::class.java
                    )
                )
            }
            TYPE.DROP_STRIP.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetDropStrip::class.java
                    )
                )

            TYPE.LIVE_TEXT_BANNER.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetLiveTextBanner::class.java
                    )
                )

            TYPE.LANDING_INTRO.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetLandingIntro::class.java
                    )
                )

            TYPE.CAROUSEL.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetCarousel::class.java
                    )
                )

            TYPE.RECENTLY_VIEWED.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetRecentlyViewed::class.java
                    )
                )

            TYPE.COLUMN_BANNER.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetColumnBanner::class.java
                    )
                )

            TYPE.PAGER.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetPager::class.java
                    )
                )

            TYPE.CATEGORY_CAROUSEL.type ->
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetCategoryCarousel::class.java
                    )
                )

            TYPE.ACCORDION.type -> zalmeLin.add(
                Gson().fromJson(
                    json,
                    ContentAssetAccordion::class.java
                ).also { accordion ->
                    // Each row's nested "assets" are parsed here as a slot's assets are; nulls are dropped.
                    json.getAsJsonArray("categories")?.forEachIndexed { i, row ->
                        val rowAssets = mutableListOf<ContentAsset?>()
                        row.asJsonObject.getAsJsonArray("assets")?.forEach {
                            assignAssetType(it.asJsonObject, epoch, premierStatusPrice, contentAssetRepo, rowAssets)
                        }
                        // Row i of the JSON "categories" array fills categories[i] of the parsed
                        // accordion, so the two lists must line up by index.
                        accordion.categories[i].usableAssets.addAll(rowAssets.filterNotNull())
                    }
                }
            )

            TYPE.STORIES.type -> zalmeLin.add(
                Gson().fromJson(
                    json,
                    ContentAssetStories::class.java
                )
            )

            TYPE.ULTIMATE_BANNER.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetUltimateBanner::class.java
                    )
                )
            }

            // Only callers that pass a PremierPriceStore get this banner; elsewhere it is left out
            // with no null and no log.
            TYPE.PREMIER_PROFILE_BANNER.type -> {
                if (premierStatusPrice != null) {
                    val asset = Gson().fromJson(json, ContentAssetPremierProfileBanner::class.java)
                    asset.premierStatusPrice = premierStatusPrice
                    zalmeLin.add(
                        asset
                    )
                }
            }

            TYPE.DEEPLINK.type -> {
                zalmeLin.add(
                    Gson().fromJson(
                        json,
                        ContentAssetDeeplink::class.java
                    )
                )
            }

            else -> {
                // The null stands in for the unknown asset until resolveAssetProducts skips it;
                // the log records the type string.
                zalmeLin.add(null)
                CrashLogger.log("Unknown content asset type: ${json.get("type").asString}")
            }
        }
    }

    /**
     * Drops the error without logging and returns an empty record, which parses to null.
     */
    private fun emptyResultOnError(it: Throwable): ContentAssetResult {
        return ContentAssetResult()
    }

    /**
     * Turns each non-null asset into a Single that yields the asset, often after loading its data.
     * An asset that fails its preconditions, such as a basket or recently viewed block, gets no
     * Single and is left out of the result. The Singles are cold; no request starts until
     * filterAndPadAssets subscribes.
     */
    private fun resolveAssetProducts(contentAssetRepo: ContentAssetRepo, assetList: List<ContentAsset?>): List<Single<ContentAsset>> {
        val singleList = mutableListOf<Single<ContentAsset>>()
        for (asset in assetList) {
            // This is where the nulls from parsing are removed.
            if (asset == null) continue

            when (asset.type) {
                TYPE.SLIDER.type -> {
                    (asset as ContentAssetSlider).apply {
                        // Without overriding SKUs the slider is filled from its category. With
                        // them it is filled from those products and topped up from the category if
                        // it is short.
                        singleList.add(if (overridingSkuList.isNullOrEmpty()) contentAssetRepo.fetchProductsForCgid(asset) else contentAssetRepo.fetchProductsForAsset(asset))
                        // This is set while the request is built, before it runs, so it marks when
                        // loading was scheduled rather than when it finished.
                        lastUpdated = System.currentTimeMillis()
                    }
                }

                TYPE.BASKET.type -> {
                    if (!AppPreferences.getInstance(contentAssetRepo.context).isEmptiedCartThisSession()) {
                        val basketAsset = asset as ContentAssetBasket
                        // A reminder with no showOnDays, no saved basket, or an empty saved basket
                        // is dropped here.
                        if (!basketAsset.showOnDays.isNullOrEmpty()) {
                            val cart = SecurePrefs.getInstance(contentAssetRepo.context)
                                .getBasket() ?: continue
                            if (!cart.product_items.isNullOrEmpty()) {
                                with(AppPreferences.getInstance(contentAssetRepo.context)) {
                                    // shown the first time, then within two days of that or on its configured days
                                    val firstTimeShowing = if (homeBasketTimestamp == 0L) {
                                        // The stored timestamp becomes the reference point for
                                        // every later daysSince check.
                                        homeBasketTimestamp = Date().time
                                        true
                                    } else NumberFormatter.let { validate ->
                                        validate.daysSince(homeBasketTimestamp) < 2 ||
                                            basketAsset.daysToShowOn.contains(
                                                validate.daysSince(homeBasketTimestamp)
                                            )
                                    }

                                    // firstTimeShowing is true on any qualifying day, not only the
                                    // first. For example, a timestamp stored 3 days ago with
                                    // daysToShowOn containing 3 shows the reminder. At 4 days,
                                    // with 4 not listed, the reminder is dropped from this load.
                                    if (firstTimeShowing) {
                                        singleList.add(contentAssetRepo.fetchBasketAsset(basketAsset))
                                    }
                                }
                            }
                        }
                    }
                }

                // Same choice between category loading and SKU loading as for the slider.
                TYPE.CAROUSEL.type -> {
                    (asset as ContentAssetCarousel).apply {
                        val carouselList =
                            if (overridingSkuList.isNullOrEmpty()) contentAssetRepo.fetchProductsForCgid(asset) else contentAssetRepo.fetchProductsForAsset(asset)

                        lastUpdated = System.currentTimeMillis()

                        singleList.add(carouselList)
                    }
                }

                TYPE.RECENTLY_VIEWED.type -> {
                    val listOfRecentlyViewedIds =
                        AppPreferences.getInstance(contentAssetRepo.context).productHistory

                    // At least six viewed products are needed; with five or fewer the block is
                    // left out. All stored ids are requested, and the list is trimmed later to
                    // maxItemCount.
                    if (listOfRecentlyViewedIds.size > 5) {
                        singleList.add(
                            contentAssetRepo.fetchRecentlyViewed(
                                asset as ContentAssetRecentlyViewed,
                                listOfRecentlyViewedIds
                            )
                        )
                    }
                }

                TYPE.CONTENT_VIDEO.type -> {
                    (asset as ContentAssetVideo).let {
                        // A video with no related products passes through unchanged; otherwise its
                        // related products are fetched.
                        if (it.videoRelatedProducts.isNullOrEmpty()) {
                            singleList.add(
                                Single.just(
                                    asset
                                )
                            )
                        } else singleList.add(
                            contentAssetRepo.fetchProductsForAsset(
                                asset
                            )
                        )
                        it.lastUpdated = System.currentTimeMillis()
                    }
                }

                else -> singleList.add(
                    Single.just( // just return the asset
                        asset
                    )
                )
            }
        }

        return singleList
    }

    /**
     * Subscribes all Singles together on the computation scheduler and keeps their order. It then
     * drops product-backed assets that came back empty, pads the remaining ones and sizes them. An
     * error from any Single without its own fallback, such as a category product request, fails
     * the whole list.
     */
    private fun filterAndPadAssets(contentAssetRepo: ContentAssetRepo, epoch: Boolean, singleList: List<Single<ContentAsset>>): SingleSource<List<ContentAsset>> {
        return Observable.fromIterable(singleList)
            .concatMapEager { asset -> asset.toObservable().subscribeOn(Schedulers.computation()) }
            .filter { hasProducts(it) }.toList().flatMap {
                contentAssetRepo.padAssetsVertically(it, epoch)
                    .flatMap { listWithPadding -> contentAssetRepo.preSetSizesForViews(listWithPadding) }
            }
    }

    /**
     * Loads product details for the asset's SKUs and attaches them; the asset's class decides the
     * storage field. Sliders and videos fall back to the unchanged asset on error, but the
     * carousel product request has no fallback here.
     */
    private fun fetchProductsForAsset(asset: Any): Single<ContentAsset> {
        return when (asset) {
            is ContentAssetCarousel -> {
                // overridingSkuList is non-null here because resolveAssetProducts calls this only
                // when that list is non-empty.
                boopiApiFacade
                    .getProducts(
                        context,
                        asset.overridingSkuList!!,
                        "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
                        true
                    )
                    .flatMap { loadCarouselProducts(asset, this, it) }
            }

            is ContentAssetSlider -> {
                boopiApiFacade
                    .getProducts(
                        context,
                        asset.overridingSkuList!!,
                        "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
                        true
                    )
                    .flatMap { loadSliderProducts(asset, this, it) }.onErrorReturnItem(asset)
            }

            is ContentAssetVideo -> { // Get relevant product details
                // Related products without a SKU are skipped, so the request may carry fewer ids
                // than videoRelatedProducts has entries.
                val productIdList = mutableListOf<String>()

                asset.videoRelatedProducts!!.forEach {
                    it.sku?.also { sku ->
                        productIdList.add(sku)
                    }

                }
                boopiApiFacade.getProducts(
                    context, productIdList,
                    "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
                    true
                ).flatMap { applyVideoProducts(asset, it) }.onErrorReturnItem(asset)
            }

            else -> { // just return the asset
                asset as Single<ContentAsset>
            }
        }
    }

    /**
     * Fills the asset from its category, asking for at most maxItemCount hits, then looks up the
     * category title. Anything that is not a slider is treated as a carousel.
     */
    private fun fetchProductsForCgid(asset: Any): Single<ContentAsset> {
        if (asset is ContentAssetSlider) {
            return boopiApiFacade.getProductsForCategory(
                asset.cgid,
                asset.maxItemCount
            ).flatMap { applySliderHits(asset, this, it) }
        } else {
            return boopiApiFacade.getProductsForCategory(
                (asset as ContentAssetCarousel).cgid,
                asset.maxItemCount
            ).flatMap { applyCarouselHits(asset, this, it) }
        }
    }

    /**
     * Stores the SKU products on the slider and, when fewer than maxItemCount came back, asks the
     * category for the rest.
     */
    private fun loadSliderProducts(
        asset: Any,
        contentAssetRepo: ContentAssetRepo,
        products: Products
    ): SingleSource<ContentAsset> {
        // Set products get their set masters from a separate search that is subscribed here and
        // not awaited. setMasters may therefore be filled in after the asset has been emitted, and
        // failures are only logged.
        products.data?.forEach { i ->
            if (i.isProductSet()) {
                contentAssetRepo.boopiApiFacade.searchProducts(
                    i.id,
                    "availability,images,prices,variations,represented_products"
                ).subscribe({ applySetMasters(i, it) }, { CrashLogger.log(it) })
            }
        }

        (asset as ContentAssetSlider).productList = ArrayList()
        try {
            // products.data must be a non-null ArrayList for this cast to succeed.
            asset.productList = products.data as ArrayList<ProductItem2>
        } catch (e: Exception) {
            CrashLogger.log("Product does not exist")
            return asset as Single<ContentAsset>
        }

        // For example, maxItemCount 10 with 4 SKU products asks the category for 6 more hits,
        // which are appended after the SKU products. Duplicates between the two sources are not
        // removed. At or above the limit, only the title is fetched.
        return if (asset.productList!!.size < asset.maxItemCount) {
            contentAssetRepo.boopiApiFacade.getProductsForCategory(
                asset.cgid,
                asset.maxItemCount - asset.productList!!.size
            ).flatMap { contentAssetRepo.applySearchHitsToSlider(asset, it) }
        } else {
            contentAssetRepo.fetchCategoryTitle(asset)
        }
    }

    /**
     * Carousel version of loadSliderProducts, with the same set-master and top-up steps.
     */
    private fun loadCarouselProducts(
        asset: Any,
        contentAssetRepo: ContentAssetRepo,
        products: Products
    ): SingleSource<ContentAsset> {

        products.data?.forEach { i: PDPProduct ->
            if (i.isProductSet()) {
                contentAssetRepo.boopiApiFacade.searchProducts(
                    i.id,
                    "availability,images,prices,variations,represented_products"
                )

                    .subscribe({
                        applySetMasters(i, it)
                    }, { CrashLogger.log(it) })
            }
        }

        (asset as ContentAssetCarousel).productList = ArrayList()
        // When the cast fails, the empty list set above stays in place, so the top-up below asks
        // the category for the full maxItemCount.
        try {
            asset.productList = products.data as ArrayList<ProductItem2>
        } catch (e: Exception) {
            CrashLogger.log("Product does not exist")
        }

        return if (asset.productList!!.size < asset.maxItemCount) {
            contentAssetRepo.boopiApiFacade.getProductsForCategory(
                asset.cgid,
                asset.maxItemCount - asset.productList!!.size
            )
                .flatMap { applyCarouselSearchHits(contentAssetRepo, asset, it) }

        } else {
            contentAssetRepo.fetchCategoryTitle(asset)
        }
    }

    /**
     * Copies set masters from the first search hit only. With no hits, or a first hit without set
     * masters, the product is left unchanged.
     */
    private fun applySetMasters(product: PDPProduct, result: ProductSearchResult) {
        if (result.hits?.firstOrNull()?.setMasters != null) {
            product.setMasters = result.hits?.firstOrNull()?.setMasters
        }
    }

    /**
     * Replaces the slider's products with the category hits, then fetches the title.
     */
    private fun applySliderHits(
        asset: Any,
        contentAssetRepo: ContentAssetRepo,
        it: ProductSearchResult
    ): SingleSource<ContentAsset> {
        (asset as ContentAssetSlider).productList = ArrayList()
        try {
            // A null hits list leaves productList null, which hasProducts treats as empty, so the
            // slider is dropped later.
            asset.productList = it.hits as ArrayList<ProductItem2>?
        } catch (e: Exception) {
            CrashLogger.log(e)
        }
        return contentAssetRepo.fetchCategoryTitle(asset)
    }

    private fun applyCarouselHits(
        asset: Any,
        contentAssetRepo: ContentAssetRepo,
        it: ProductSearchResult
    ): SingleSource<ContentAsset> {
        (asset as ContentAssetCarousel).productList = ArrayList()
        try {
            // The safe cast gives null instead of throwing when hits is not an ArrayList, and
            // hasProducts then drops the carousel.
            asset.productList = it.hits as? ArrayList<ProductItem2>
        } catch (e: Exception) {
            CrashLogger.log(e)
        }
        return contentAssetRepo.fetchCategoryTitle(asset)
    }

    /**
     * Appends the category hits after the SKU products; loadSliderProducts has already set
     * productList to a non-null list before this runs.
     */
    private fun applySearchHitsToSlider(
        it: Any,
        productSearchResult: ProductSearchResult
    ): SingleSource<ContentAsset> {
        productSearchResult.hits?.toTypedArray()?.let { hits ->
            (it as ContentAssetSlider).productList!!.addAll(hits)
        }

        // now fetch the title
        return fetchCategoryTitle(it)
    }

    private fun applyCarouselSearchHits(
        contentAssetRepo: ContentAssetRepo,
        asset: Any,
        productSearchResult: ProductSearchResult
    ): SingleSource<ContentAsset> {
        productSearchResult.hits?.toTypedArray()?.let { hits ->
            (asset as ContentAssetCarousel).productList!!.addAll(hits)
        }

        // now fetch the title
        return contentAssetRepo.fetchCategoryTitle(asset)
    }

    /**
     * A failed category lookup returns the asset with its title unchanged instead of failing the
     * chain.
     */
    private fun fetchCategoryTitle(asset: Any): Single<ContentAsset> {
        if (asset is ContentAssetSlider) {
            return boopiApiFacade.getCategories(asset.cgid).map { applySliderTitle(asset, it) }.onErrorReturnItem(asset)
        } else {
            return boopiApiFacade.getCategories((asset as ContentAssetCarousel).cgid)
                .map { applyCarouselTitle(asset, it) }.onErrorReturnItem(asset)
        }
    }

    /**
     * An empty titleOverride builds the title from titlePrefix and the category name; for example,
     * prefix "Shop" and name "Shoes" give "Shop Shoes". A non-empty override is used as it is.
     */
    private fun applySliderTitle(asset: Any, it: CategoriesResult): ContentAsset {
        return (asset as ContentAssetSlider).apply {
            titleOverride.run {
                title = if (isEmpty()) String.format(
                    "%s %s",
                    this@apply.titlePrefix,
                    it.name
                ) else this
            }
        } as ContentAsset
    }

    /**
     * Same title rule as applySliderTitle, for carousels.
     */
    private fun applyCarouselTitle(asset: Any, it: CategoriesResult): ContentAsset {
        return (asset as ContentAssetCarousel).apply {
            titleOverride.run {
                title = if (isEmpty()) String.format(
                    "%s %s",
                    this@apply.titlePrefix,
                    it.name
                ) else this
            }
        } as ContentAsset
    }

    /**
     * Stores the fetched products on the video; a failed cast leaves the empty list set on the
     * line above.
     */
    private fun applyVideoProducts(asset: Any, it: Products): SingleSource<ContentAsset> {
        (asset as ContentAssetVideo).videoProductList = ArrayList()
        try {
            asset.videoProductList = it.data as ArrayList<ProductItem2>
        } catch (e: Exception) {
            CrashLogger.log("Product does not exist")
        }

        return asset as Single<ContentAsset>
    }

    /**
     * Requests every id in the history with a smaller field set than the carousel and slider
     * requests. There is no error fallback, so a failure fails the whole list.
     */
    private fun fetchRecentlyViewed(
        asset: ContentAssetRecentlyViewed,
        listOfRecentlyViewedIds: List<String>
    ): Single<ContentAsset> {

        return boopiApiFacade.getProducts(
            context, listOfRecentlyViewedIds,
            "availability,promotions,options,images,prices,variations",
            true
        ).map { applyRecentlyViewedItems(asset, it) }
    }

    /**
     * Keeps at most maxItemCount products, in response order; for example, 8 products with
     * maxItemCount 5 keep the first 5.
     */
    private fun applyRecentlyViewedItems(
        asset: ContentAssetRecentlyViewed,
        it: Products
    ): ContentAsset {
        asset.recentlyViewedItems = ArrayList()
        it.data?.let {
            try {
                asset.recentlyViewedItems = if (it.size > asset.maxItemCount) it.take(
                    asset.maxItemCount
                ) as ArrayList<ProductItem2> else it as ArrayList<ProductItem2>

                // lastUpdated is set only when the list was stored without an exception.
                asset.lastUpdated = System.currentTimeMillis()
            } catch (e: Exception) {
                CrashLogger.log(e)
            }
        }
        return asset
    }

    /**
     * Loads the customer's first basket, links each line to its product, and stores the basket on
     * the reminder. When the basket has no lines, attachBasket returns null and the reminder
     * continues with a null basket, which hasProducts then removes.
     */
    private fun fetchBasketAsset(asset: ContentAssetBasket): Single<ContentAsset> {
        return boopiApiFacade.getFirstBasketOrCreate(
            context,
            AppPreferences.getInstance(context).customerId,
            true,
            true,
            true
        )
            // the lines' products, which the reminder draws, as the bag loads them
            .flatMap { basket ->
                CoreComponents.getProductsForBasket(context, basket.product_items.orEmpty().map { it.product_id }).map { products ->
                    basket.product_items?.forEach { item -> item.relatedProduct = products.firstOrNull { it.id == item.product_id } }
                    // Lines are matched to products by id, and a line with no matching product
                    // gets a null relatedProduct.
                    basket
                }
            }
            .map { attachBasket(asset, this, it) ?: asset }
    }

    /**
     * Only a basket with lines is attached; lastUpdated records when that happened.
     */
    private fun attachBasket(
        asset: ContentAssetBasket,
        contentAssetRepo: ContentAssetRepo,
        basket: Basket
    ): ContentAsset? {
        return if (!basket.product_items.isNullOrEmpty()) {
            asset.basket = basket
            asset.uniqueProductList = contentAssetRepo.uniqueProductItems(basket)
            asset.lastUpdated = System.currentTimeMillis()
            asset
        } else null
    }

    /**
     * Keeps one line per product group, judged by the first two "-" separated parts of product_id,
     * and keeps the first line of each group in basket order. For example, "123-45-M" and
     * "123-45-L" share "123" and "45", so only the first is kept.
     */
    private fun uniqueProductItems(basket: Basket): ArrayList<ProductItem> {
        val uniqueProducts = ArrayList<ProductItem>()
        basket.product_items?.forEach { item ->
            var isUnique = true

            uniqueProducts.forEach {
                val list = it
                val thisItem = item

                // Once a line is kept, later lines are compared by index 1. A product_id without a
                // "-" is then out of range, and the exception fails the basket chain.
                val currentItem = list.product_id.split("-")
                val basketItem = thisItem.product_id.split("-")

                if (currentItem[0] == basketItem[0] && currentItem[1] == basketItem[1]) {
                    isUnique = false
                    // This returns from the current lambda call only; the remaining comparisons
                    // still run but cannot set isUnique back to true.
                    return@forEach
                }
            }

            if (isUnique) uniqueProducts.add(item)
        }

        return uniqueProducts
    }

    /**
     * Decides which loaded assets survive. filterAndPadAssets runs it before padding, so dropped
     * assets do not affect spacing.
     */
    private fun hasProducts(asset: ContentAsset): Boolean {
        return when (asset.type) {
            // Only carousels, sliders and the bag reminder are checked for emptiness, and a null
            // productList counts as empty. The reminder's basket stays null when the bag is empty.
            TYPE.CAROUSEL.type -> ((asset as ContentAssetCarousel).productList?.size ?: 0) > 0
            TYPE.SLIDER.type -> ((asset as ContentAssetSlider).productList?.size ?: 0) > 0
            TYPE.BASKET.type -> (asset as ContentAssetBasket).basket != null
            else -> true
        }
    }


    /**
     * Sets paddingTop and paddingBottom on each asset in list order, changing the assets in place.
     * An asset's top padding depends on whether both it and the asset above want space. Its bottom
     * padding depends only on itself, or on epoch for the last asset.
     */
    private fun padAssetsVertically(
        zalmeLin: List<ContentAsset>,
        epoch: Boolean
    ): Single<List<ContentAsset>> {
        val paddedZalmeLin = arrayListOf<ContentAsset>()
        zalmeLin.forEachIndexed { index, asset ->
            // handle the top padding
            if (index == 0) {// set this first asset padding to 0 or defaultVerticalPadding value
                asset.paddingTop =
                    if (asset.defaultVerticalPadding != 0) asset.defaultVerticalPadding else 0
            } else { // take into account the asset above
                // The asset above already had its paddingBottom set in the previous iteration, so
                // that computed value counts towards whether it wants space.
                zalmeLin[index - 1].run {
                    // True when the asset above wants space below it.
                    val paddingTop =
                        setPaddingBottom == true || defaultVerticalPadding > 0 || paddingBottom > 0
                    // True when this asset wants space above it, including a paddingTop that came
                    // in from the JSON.
                    val paddingBottom =
                        asset.setPaddingTop == true || asset.defaultVerticalPadding > 0 || asset.paddingTop > 0

                    // For example, if the asset above wants nothing and this one has
                    // defaultVerticalPadding 12, paddingTop becomes 12. With no default but
                    // setPaddingTop true, it becomes 8.
                    if (!paddingTop || !paddingBottom) { // either of the assets doesn't need padding
                        asset.paddingTop =
                            if (asset.defaultVerticalPadding > 0) asset.defaultVerticalPadding else if (asset.setPaddingTop == true || asset.paddingTop > 0) DEFAULT_PADDING else 0
                    } else { // they both need space
                        // This adds to the existing paddingTop instead of replacing it. For
                        // example, if the asset above has setPaddingBottom true and this one has
                        // defaultVerticalPadding 12, 12 is added; with a default of 4, max(8, 4)
                        // adds 8.
                        asset.paddingTop += when {
                            this.setPaddingBottom == true && asset.setPaddingTop == true -> DEFAULT_PADDING
                            this.setPaddingBottom == true && asset.defaultVerticalPadding > 0 -> {
                                // take whatever is bigger
                                Math.max(
                                    DEFAULT_PADDING,
                                    asset.defaultVerticalPadding
                                )
                            }

                            // These two cases need setPaddingBottom to be explicitly false; a null
                            // value falls through to the last case.
                            this.setPaddingBottom == false && asset.setPaddingTop == true -> DEFAULT_PADDING
                            this.setPaddingBottom == false && asset.defaultVerticalPadding > 0 -> {
                                asset.defaultVerticalPadding
                            }

                            else -> {
                                // Takes the larger default of the two; for example, 6 above and 10
                                // here add 10.
                                Math.max(
                                    this.defaultVerticalPadding,
                                    asset.defaultVerticalPadding
                                )
                            }
                        }
                    }
                }
            }

            // handle the bottom padding
            if (index == zalmeLin.lastIndex) {
                // The last asset gets 32 when epoch is true and 0 otherwise.
                asset.paddingBottom = if (epoch) 32 else 0
            } else {
                // Follows the same rule as the top padding when a neighbour wants nothing:
                // defaultVerticalPadding first, then 8 if space is asked for, otherwise 0.
                asset.paddingBottom =
                    if (asset.defaultVerticalPadding > 0) asset.defaultVerticalPadding else if (asset.setPaddingBottom == true || asset.paddingBottom > 0) DEFAULT_PADDING else 0
            }

            paddedZalmeLin.add(asset)
        }

        return Single.just(paddedZalmeLin)
    }

    // scales banner image sizes to the screen width
    private fun preSetSizesForViews(zalmeLin: List<ContentAsset>): Single<List<ContentAsset>> {
        // This is the full display width from the system resources, not the width of any view.
        val viewWidth = Resources.getSystem().displayMetrics.widthPixels
        val returnList = arrayListOf<ContentAsset>()
        zalmeLin.forEach { asset ->
            when (asset.type) {
                TYPE.BANNER.type -> {
                    (asset as ContentAssetBanner).apply {
                        val width = imageWidth.toFloat()
                        val height = imageHeight.toFloat()
                        // Images with a zero dimension are left as they are.
                        if (width != 0f && height != 0f) {
                            if (viewWidth < imageWidth) {
                                // Height is scaled by the same factor as width, which keeps the
                                // aspect ratio. For example, a 1080 px screen and a 540 by 300
                                // image give 1080 by 600. When the widths are already equal, only
                                // imageWidth is assigned, with the same value.
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            } else if (viewWidth > imageWidth) {
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            }
                            imageWidth = viewWidth
                        }
                    }
                }

                TYPE.PREMIER_PROFILE_BANNER.type -> {
                    (asset as ContentAssetPremierProfileBanner).apply {
                        val width = imageWidth.toFloat()
                        val height = imageHeight.toFloat()
                        if (width != 0f && height != 0f) {
                            if (viewWidth < imageWidth) {
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            } else if (viewWidth > imageWidth) {
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            }
                            imageWidth = viewWidth
                        }
                    }
                }

                TYPE.ULTIMATE_BANNER.type -> {
                    (asset as ContentAssetUltimateBanner).apply {
                        // Sizing runs only when both dimensions are non-null.
                        runIfAllNonNull(imageHeight?.toFloat(), imageWidth?.toFloat()) { height, width ->
                            if (viewWidth < width) {
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            } else if (viewWidth > width) {
                                imageHeight = (height * (viewWidth / width)).roundToInt()
                            }
                            imageWidth = viewWidth
                        }
                    }
                }
            }

            returnList.add(asset)
        }

        return Single.just(returnList)
    }

    /**
     * Returns the slot definition as the facade delivers it, with no parsing here.
     */
    fun fetchSlot(
        slotId: String,
        basketDetail: Boolean = false,
        isHome: Boolean = false
    ): Single<ContentSlot> {
        return boopiApiFacade.getContentSlot(context, slotId, basketDetail, isHome)
    }

    /**
     * Syncs the server clock, gets the slot's asset ids, fetches and parses them one per id, and
     * runs processAssets. isLanding, with null read as false, decides whether two-tab landing
     * headers are kept.
     */
    fun fetchSlotAssets(slotId: String, isLanding: Boolean?): Single<List<ContentAsset>> {
        return boopiApiFacade.getServerTime().flatMap { loadSlotAssets(this, slotId, isLanding, it) }
    }

    private fun loadSlotAssets(
        contentAssetRepo: ContentAssetRepo,
        slotId: String,
        isLanding: Boolean?,
        it: ServerTimeResult
    ): SingleSource<List<ContentAsset>> {
        // The clock offset is stored as soon as the server time arrives, before any asset request
        // in this chain.
        contentAssetRepo.syncServerTime(it)
        return contentAssetRepo.boopiApiFacade.getContentAssetIdsForSlot(slotId)
            .flatMap { loadSlotAssetsByIds(this, isLanding, it) }
    }

    /**
     * Stores server time minus device time as the clock offset; for example, a server epoch of
     * 1000500 and a device time of 1000000 give +500 ms. An epoch of "-1" leaves the current
     * offset untouched. A non-numeric value throws and fails the chain.
     */
    private fun syncServerTime(serverTime: ServerTimeResult) {
        if (serverTime.epoch != "-1") ServerClock.setOffset(
            serverTime.epoch.toLong() - Date().time
        )
    }

    private fun loadSlotAssetsByIds(
        contentAssetRepo: ContentAssetRepo,
        isLanding: Boolean?,
        it: ArrayList<String>
    ): SingleSource<List<ContentAsset>> {
        val responses = contentAssetRepo.fetchZalmeLinById(it.toTypedArray(), isLanding ?: false, null)

        // processAssets uses its default epoch of true here, so the last asset gets 32 bottom
        // padding whatever isLanding is.
        return contentAssetRepo.processAssets(
            responses
        )
    }

    /**
     * The given ids are used directly as content asset ids, with epoch true for both parsing and
     * padding.
     */
    fun fetchAssetsForSlotIds(slotIdArray: Array<String>): Single<List<ContentAsset>> {
        return processAssets(fetchZalmeLinById(slotIdArray, true, null))
    }

    // Error handling
    private fun emptyMultiResultOnError(it: Throwable): MultiContentAssetResult {
        // Lets a failed batch request continue as a result with no data, which callers turn into
        // an empty list.
        return MultiContentAssetResult()
    }

    // FLOW - FETCHING THE PREMIER ASSETS
    fun fetchPremierLandingAssets(premierStatusPrice: PremierPriceStore): Single<PremierLandingPageAssets> =
        boopiApiFacade.getServerTime().flatMap { loadPremierLandingAssets(this, premierStatusPrice, it) }

    /**
     * Syncs the server clock before reading the asset ids of the fixed premier landing slot.
     */
    private fun loadPremierLandingAssets(
        contentAssetRepo: ContentAssetRepo,
        premierStatusPrice: PremierPriceStore,
        it: ServerTimeResult
    ) = contentAssetRepo.run {
        syncServerTime(it)
        boopiApiFacade.getContentAssetIdsForSlot("app-premier-product-landing-page")
            .flatMap { loadPremierLandingPage(this, premierStatusPrice, it) }
    }

    /**
     * Only the slot's first id is used, as the landing page record; first() throws on an empty
     * list, which fails the chain.
     */
    private fun loadPremierLandingPage(
        contentAssetRepo: ContentAssetRepo,
        premierStatusPrice: PremierPriceStore,
        it: ArrayList<String>
    ) = contentAssetRepo.fetchPremierLanding(it.first(), premierStatusPrice)

    /**
     * true gives the pricing policy header, while false and null both give the product pricing
     * info.
     */
    fun fetchPricingInfo(isProductContext: Boolean? = true): Single<ContentAssetResult> = if (isProductContext == true)
        fetchPricingPolicyInfo(context) else fetchProductPricingInfo(context)

    private fun fetchProductPricingInfo(context: Context): Single<ContentAssetResult> = BoopiFacadeProvider.getFacade(context)
        .getContentAsset("product-pricing-info")

    private fun fetchPricingPolicyInfo(context: Context): Single<ContentAssetResult> = BoopiFacadeProvider.getFacade(context)
        .getContentAsset("app-pricing-policy-top-header")

    /**
     * Home flow: server time first, then the home asset ids, then loadAssetsByIds.
     */
    fun fetchAssetsWithServerTime(): Single<List<ContentAsset>> {
        return boopiApiFacade.getServerTime().flatMap { loadAssetsAfterServerTime(this, it) }
    }

    private fun loadAssetsAfterServerTime(
        contentAssetRepo: ContentAssetRepo,
        it: ServerTimeResult
    ): SingleSource<List<ContentAsset>> {
        contentAssetRepo.syncServerTime(it)

        return contentAssetRepo.boopiApiFacade.getHomeContentAssetIds()
            .flatMap { loadAssetsByIds(this, it) }
    }

    /**
     * The batched request sends the ids as one string, for example "(a,b,c)", and its failure
     * yields no assets. Both download modes parse with epoch false, which drops two-tab headers,
     * while processAssets keeps its default epoch of true. The asset Single is cold, so for
     * logged-in users the asset requests start only after the basket request succeeds, and a
     * basket failure fails the home list.
     */
    private fun loadAssetsByIds(
        contentAssetRepo: ContentAssetRepo,
        it: Array<String>
    ): SingleSource<List<ContentAsset>> {
        // The country setting chooses either one batched request for all ids or one request per
        // id. Both are only parsed here: processAssets below fetches the products and pads, once.
        val listOfAssets: Single<out List<ContentAsset?>> = if (!CountryCache.getAppConfig(contentAssetRepo.context).isMultiAssetDownloadDisabled) BoopiFacadeProvider.getFacade(contentAssetRepo.context).getMultiZalmeLin(
            it.joinToString(prefix = "(", separator = ",", postfix = ")")
        ).onErrorReturn { emptyMultiResultOnError(it) }
            .flatMap { multi -> contentAssetRepo.parseAssetResults(multi.data.orEmpty().map { entry -> Single.just(entry) }, false, null) }
        else contentAssetRepo.fetchZalmeLinById(it, false, null)

        // Both branches end in the same processAssets call; logging in only adds the basket
        // request in front of it.
        return if (AppPreferences.getInstance(contentAssetRepo.context).isLoggedIn) {
            contentAssetRepo.boopiApiFacade.getFirstBasketOrCreate(
                contentAssetRepo.context,
                AppPreferences.getInstance(contentAssetRepo.context).customerId,
                true,
                true,
                true
            ).flatMap {
                contentAssetRepo.fetchAssetsForBasket(listOfAssets, it)
            }
        } else {
            contentAssetRepo.processAssets(
                listOfAssets
            )
        }
    }

    /**
     * Processes the home assets with processAssets' default epoch of true.
     */
    private fun fetchAssetsForBasket(
        listOfHomePageZalmeLin: Single<out List<ContentAsset?>>,
        basket: Basket
    ): SingleSource<List<ContentAsset>> {
        return processAssets(
            listOfHomePageZalmeLin
        )
    }

    /**
     * Batched fetch for a caller's ids; for example, ["a","b"] is sent as "(a,b)". A failed
     * request becomes an empty result, giving an empty list instead of an error. The premier store
     * is passed on so that premier profile banners are kept.
     */
    @SuppressLint("CheckResult")
    fun fetchZalmeLin(array: Array<String>, premierStatusPrice: PremierPriceStore? = null): Single<List<ContentAsset>> {
        return BoopiFacadeProvider.getFacade(context).getMultiZalmeLin(
            array.joinToString(
                prefix = "(",
                separator = ",",
                postfix = ")"
            )
        ).onErrorReturn { emptyMultiResultOnError(it) }
            .flatMap { multiContentAssetResult: MultiContentAssetResult -> flattenMultiResult(this, premierStatusPrice, multiContentAssetResult) }
    }

    /**
     * Builds the asset list from the batched data, parsing and processing with epoch false;
     * missing data gives an empty list.
     */
    private fun flattenMultiResult(
        contentAssetRepo: ContentAssetRepo,
        premierStatusPrice: PremierPriceStore?,
        multiResult: MultiContentAssetResult
    ): Single<List<ContentAsset>>? {
        val result = multiResult.data ?: return Single.just(emptyList())

        // Each record is wrapped in an already complete Single so the shared parseAssetResults can
        // be reused.
        val assetStreams = ArrayList<Single<ContentAssetResult>>(result.size).apply {
            for(entry in result) this.add(Single.just(entry))
        }

        val zalmeLin = contentAssetRepo.parseAssetResults(
            assetStreams,
            false,
            premierStatusPrice
        ).flatMap { wrapAndProcessList(this, it) }

        return zalmeLin
    }

    /**
     * Runs processAssets with epoch false, so the last asset gets no bottom padding.
     */
    private fun wrapAndProcessList(
        contentAssetRepo: ContentAssetRepo,
        it: List<ContentAsset?>
    ): SingleSource<List<ContentAsset>> {
        val listOfAssets = Single.just(it)
        return contentAssetRepo.processAssets(
            listOfAssets,
            false
        )
    }

    // Pedometer
    fun fetchPedometer(id: String): Single<ContentAssetPedometer> =
        boopiApiFacade.getContentAsset(id).map { parsePedometer(this, it) }

    // FLOW - PEDOMETER - CHALLENGE END DATE
    private fun parsePedometer(
        contentAssetRepo: ContentAssetRepo,
        result: ContentAssetResult
    ): ContentAssetPedometer {
        // Parses the record JSON and, as a side effect, stores the challenge period end in
        // preferences, or null when the record has none.
        return Gson()
            .fromJson(result.c_JSONData, ContentAssetPedometer::class.java).apply {
                AppPreferences.getInstance(contentAssetRepo.context).profileStepDate = challengePeriod?.end
            }
    }

    /**
     * Loads the landing record whose JSON lists the remaining asset ids. A failed request becomes
     * an empty record, which parsePremierLanding reads as a page with no assets.
     */
    private fun fetchPremierLanding(
        id: String,
        premierStatusPrice: PremierPriceStore
    ): Single<PremierLandingPageAssets> {
        // Get the remote object
        return BoopiFacadeProvider.getFacade(context).getContentAsset(id)
            .onErrorReturn { emptyPremierResultOnError(it) }
            .flatMap { parsePremierLanding(this, premierStatusPrice, it) }
    }

    // FLOW - PREMIER LANDING PAGE - FETCHING
    private fun emptyPremierResultOnError(it: Throwable): ContentAssetResult {
        // The error is dropped without logging.
        return ContentAssetResult()
    }

    // FLOW - PREMIER LANDING PAGE - FETCHING
    private fun parsePremierLanding(
        contentAssetRepo: ContentAssetRepo,
        premierStatusPrice: PremierPriceStore,
        premierAsset: ContentAssetResult
    ): SingleSource<PremierLandingPageAssets> {
        // Get the ids of remaining assets
        // The empty result of a failed request has no JSON, which reads as an empty page.
        val json = Gson().fromJson(
            premierAsset.c_JSONData,
            JsonObject::class.java
        ) ?: JsonObject()

        // Fetch the rest of them
        return contentAssetRepo.fetchZalmeLinById(
            Gson().fromJson(
                json.get("content_assets")?.asJsonArray,
                Array<String>::class.java
            ) ?: arrayOf(), false, premierStatusPrice
        ).flatMap {
            // Failed and unknown assets are removed before the page object is built.
            val list = it.filterNotNull()
            // processAssets below receives the page's listOfAssets as the constructor set it, not
            // list itself.
            val premierLandingPageAsset = PremierLandingPageAssets(json, list, premierStatusPrice)
            contentAssetRepo.processAssets(
                Single.just(premierLandingPageAsset.listOfAssets),
                false
            ).flatMap {
                // The processed assets replace the page's listOfAssets, so the page holds the
                // loaded, filtered and padded assets.
                setPremierFinalAssets(premierLandingPageAsset, it)
            }
        }
    }

    // FLOW - PREMIER LANDING PAGE - FETCHING
    private fun setPremierFinalAssets(
        premierLandingPageAsset: PremierLandingPageAssets,
        finalAssets: List<ContentAsset>
    ): SingleSource<PremierLandingPageAssets> {
        premierLandingPageAsset.listOfAssets = finalAssets
        return Single.just(premierLandingPageAsset)
    }

    /**
     * Returns the helpAssets value read from the app config at construction.
     */
    fun getSiteId(): String {
        return siteId
    }
}
