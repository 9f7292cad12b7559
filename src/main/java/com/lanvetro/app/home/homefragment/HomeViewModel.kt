/*
 * Backs the home screen. It pulls landing tiles, counters, and menu, profile and pricing content
 * from the repositories, keeps fetched content in the shared ContentCache, and exposes results and
 * user actions to the UI as LiveData. Most methods launch in viewModelScope, read ContentCache
 * first, and subscribe to a repository Single only on a miss, so repeated calls reuse cached data.
 * loadHomePageData fills the landing content and then starts menu, profile and nav-label work. The
 * ContentAssetListener overrides turn tile taps into one-shot Resource events, and streams held in
 * disposables are dropped by cancelHomeContentCaching and onCleared.
 */
package com.lanvetro.app.home.homefragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.core.FlagshipManager
import cache.ContentCache
import app.content.ContentAssetListener
import app.content.ContentNavigation
import app.checkout2.Resource
import gb.FeatureFlags
import app.inbox.InboxRepository
import app.menu.MenuContentRepository
import premier.PremierPriceStore
import app.premier.PremierRepository
import app.product.ProductRepository
import base.BaseViewModel
import wishlist.WishlistRepo
import com.bridador.flagship.hits.Event
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.home.premier.PremierCustomer
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import kotlinx.coroutines.launch
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Serves as the ContentAssetListener for content tiles, so taps on banners, products, categories
 * and share buttons arrive in the override methods below and leave as LiveData events for the
 * screen.
 */
class HomeViewModel(
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val inboxRepo: InboxRepository,
    private val productRepo: ProductRepository,
    private val profileRepo: AccountRepository,
    private val premierRepo: PremierRepository,
    private val menuRepo: MenuContentRepository
) : BaseViewModel(), ContentAssetListener {

    val accordionLiveData = MutableLiveData<AccordionModelForScrolling>()
    val homeStateLiveData = MutableLiveData<HomeState>()
    val basketCountLiveData = MutableLiveData<Int>()
    val wishlistCountLiveData = MutableLiveData<Int>()
    val inboxCountLiveData = MutableLiveData<Int>()
    /**
     * Holds the home tiles set by loadHomePageData, while landingListLiveData holds the slot or
     * message tiles passed through setLandingContent.
     */
    val landingContentLiveData = MutableLiveData<List<ContentAsset>>()
    val landingListLiveData = MutableLiveData<List<ContentAsset>>()
    val viewTypeLiveData = MutableLiveData<ViewType>()
    /**
     * Carries the category id first and its title second, as built in onCategoryClicked.
     */
    val seeAllLiveData = MutableLiveData<Resource<Pair<String, String>>>()
    val navigationLiveData = MutableLiveData<Resource<ContentNavigation>>()
    /**
     * Carries the product id that should be added to the wishlist once the user has logged in.
     */
    val wishlistLoginLiveData = MutableLiveData<Resource<String>>()
    val notifyStateLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the product id paired with the notify type and subscription location, as built in
     * onNotifyMeClicked.
     */
    val notifyLiveData =
        MutableLiveData<Resource<Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>>>()
    val bannerLiveData = MutableLiveData<Resource<ContentAssetBanner>>()
    /**
     * Receives Resource(null) when a step-challenge banner cannot be joined; the null payload is
     * the whole signal.
     */
    val stepLiveData = MutableLiveData<Resource<Any?>>()
    val bannerDetailLiveData = MutableLiveData<Resource<ContentAssetBanner>>( )
    val shareLiveData = MutableLiveData<Resource<String>>( )
    val shareUrlLiveData = MutableLiveData<Resource<String>>()
    val rcfShownLiveData = MutableLiveData<Resource<Boolean>>()
    val rcfLiveData = MutableLiveData<Resource<ContentAssetRCF>>( )
    /**
     * Gets a fresh Any() on each dismissal, so every emission is a new object even though it
     * carries no data.
     */
    val basketOpenLiveData = MutableLiveData<Resource<Any>>()
    /**
     * Only the streams from cacheHomeContent, cachePricingPolicy and the outer slot fetch in
     * cacheProfileZalmeLin are added here; every other subscribe call in this class is not tracked
     * by it.
     */
    val disposables = CompositeDisposable()
    val pricingPolicyLiveData = MutableLiveData<Resource<ContentAssetResult>>()
    val navLabelsLiveData = MutableLiveData<Boolean>()

    // Saved Bundles
    var listState: Parcelable? = null
    var savedTabState: Parcelable? = null
    var savedProfileState: Parcelable? = null
    /**
     * Lives in the view model, so the saved scroll offset and parcelled states outlive a recreated
     * view.
     */
    var scrollPosition = 0
    private var landingLoading = false
    /**
     * True while getContentForLandingPage or getContentForMessage is waiting for data;
     * refreshLandingPage returns early while it is set, and both loaders reset it on success and
     * on error.
     */
    private var messageLoading = false

    /**
     * Posts the repository's nav-label decision and then sends an analytics hit from inside the
     * same callback, so the hit is sent only once that callback runs.
     */
    private fun navLabelsVisibility() {
        homeRepo.checkNavLabels {
            navLabelsLiveData.postValue(it)
            val event = Event(Event.EventCategory.USER_ENGAGEMENT, "nav_labels")
                .withEventLabel("bottom nav loaded")
            // With no visitor the safe call skips the hit silently.
            FlagshipManager.visitor?.sendHit(event)
        }
    }

    /**
     * Does nothing for a user without a username; otherwise posts the first basket's item count, 0
     * when the basket list is null or empty, and -1 on failure.
     */
    fun refreshBasketCount() {
        viewModelScope.launch {
            if (settingsRepo.hasUsername()) {
                basketRepo.getCustomerBaskets().subscribe(
                    { countResult ->
                        countResult.baskets?.let {
                            if (it.size > 0) {
                                // Only the first basket counts: baskets [3 items, 5 items] posts
                                // 3.
                                basketCountLiveData.postValue(countResult.baskets[0].quantityOfItems)
                            } else {
                                basketCountLiveData.postValue(0)
                            }
                        } ?: basketCountLiveData.postValue(0)
                    },
                    { error ->
                        Timber.e(error)
                        // -1 lets the observer tell a failed load apart from an empty basket,
                        // which posts 0.
                        basketCountLiveData.postValue(-1)
                    })
            }
        }
    }

    /**
     * Reloads a slot only when nothing is running and the slot cache is null or empty.
     */
    fun refreshLandingPage(slotId: String) {
        viewModelScope.launch {
            if (messageLoading) return@launch
            val cachedTiles = ContentCache.getSlotContent(slotId)
            // An empty but non-null cached list reaches getContentForLandingPage, which sees it as
            // non-null and shows it without fetching, ending in ONE_TAB.
            if (cachedTiles == null || cachedTiles.isEmpty()) {
                getContentForLandingPage(slotId)
            }
        }
    }

    /**
     * Stores the fetched wishlist in FeatureFlags first and then reads the count back from there,
     * so the posted number is whatever FeatureFlags derives from that list.
     */
    fun refreshWishlistCount() {
        viewModelScope.launch {
            if (settingsRepo.hasUsername()) {
                wishlistRepo.getWishlist(false, false).subscribe(
                    { result ->
                        FeatureFlags.setWishlist(result)
                        wishlistCountLiveData.postValue(FeatureFlags.getWishlistCount())
                    },
                    { error ->
                        Timber.e(error)
                        // As with the basket, -1 marks a failed load; nothing is posted for a
                        // logged-out user.
                        wishlistCountLiveData.postValue(-1)
                    })
            }
        }
    }


    /**
     * Publishes the list and then picks the layout from how many tiles have type "two_tab_header".
     */
    private fun setLandingContent(list: List<ContentAsset>) {
        viewModelScope.launch {
            landingListLiveData.postValue(list)
            if (list.isNotEmpty()) {
                val headers = list.filter { content ->
                    return@filter (content.type == "two_tab_header")
                }
                // Exactly one header gives TWO_TAB and none gives ONE_TAB; two or more headers
                // match neither branch, so no view type and no LOADING_OFF are posted here.
                when (headers.size) {
                    1 -> {
                        viewTypeLiveData.postValue(ViewType.TWO_TAB)
                        homeStateLiveData.postValue(HomeState.LOADING_OFF)
                    }
                    0 -> {
                        viewTypeLiveData.postValue(ViewType.ONE_TAB)
                        homeStateLiveData.postValue(HomeState.LOADING_OFF)
                    }
                }
            } else {
                // An empty list falls back to ONE_TAB so the loader is still switched off.
                viewTypeLiveData.postValue(ViewType.ONE_TAB)
                homeStateLiveData.postValue(HomeState.LOADING_OFF)
            }
        }
    }

    /**
     * Runs only for a logged-in user with the inbox enabled; errors are logged and the previous
     * count is left as it was.
     */
    fun updateInboxUnreadCount() {
        viewModelScope.launch {
            if (isLoggedIn() && inboxRepo.isInboxEnabled()) {
                inboxRepo.getInbox().subscribe(
                    { result -> inboxCountLiveData.postValue(result.unreadMessageCount) },
                    { error -> Timber.e(error) })
            }
        }
    }

    /**
     * Acts only when settings report notifications as not enabled; it updates them and then sets
     * Pinpoint on.
     */
    fun associateEndpoint() {
        viewModelScope.launch {
            if (!settingsRepo.isEnabled) {
                settingsRepo.updateNotifications()
                settingsRepo.setPinpointEnabled(true)
            }

        }
    }

    /**
     * Pre-warms the home tiles in the background without touching any LiveData; the subscription
     * is tracked so cancelHomeContentCaching can stop it.
     */
    fun cacheHomeContent() {
        viewModelScope.launch {
            val cachedContentTile = ContentCache.getHomeContent()
            if (cachedContentTile == null || cachedContentTile.isEmpty()) {
                disposables.add(
                    assetRepo.fetchAssetsWithServerTime().subscribe(
                        {
                            if (it.isNotEmpty()) {
                                // An empty result is not cached, so the next call tries the fetch
                                // again.
                                ContentCache.setHomeContent(it)
                            }
                        },
                        { error ->
                            Timber.e(error)
                        }
                    )
                )
            }
        }
    }

    /**
     * Resolves the menu asset id first, then fetches that asset's content with it; a failure in
     * either step is logged and leaves the menu cache empty.
     */
    fun cacheMenu() {
        viewModelScope.launch {
            val cachedContent = ContentCache.getMenuContent()
            if (cachedContent == null) {
                menuRepo.getMenuAssetIdOrRefresh().subscribe(
                    {
                        menuRepo.fetchMenuContentAssetAsync(it).subscribe(
                            { result ->
                                ContentCache.setMenuContent(result)
                            },
                            { error ->
                                Timber.e(error)
                            }
                        )
                    },
                    { error ->
                        Timber.e(error)
                    }
                )
            }
        }
    }

    /**
     * Fetches only when no policy is cached, and writes nothing to LiveData.
     */
    fun cachePricingPolicy() {
        viewModelScope.launch {
            val cachedPricingPolicy = ContentCache.getPricingPolicy()
            if (cachedPricingPolicy == null) {
                disposables.add(
                    assetRepo.fetchPricingInfo().subscribe({
                        // A null policy, or one with empty JSON data, is skipped here.
                        it?.let {
                            if (it.getC_JSONData()?.isNotEmpty() == true) ContentCache.setPricingPolicy(it)
                        }
                    }, { error ->
                        Timber.e(error)
                    })
                )
            }
        }
    }

    /**
     * Chains three fetches: the profile slot, then customer and premier product combined, then the
     * profile tiles for the slot ids; a failure at any level is logged and stops the chain.
     */
    fun cacheProfileZalmeLin() {

        viewModelScope.launch {
            val cachedContentTile = ContentCache.getProfileContent()
            // A slot with no ids ends the chain before the customer and product calls are made.
            if (cachedContentTile == null || cachedContentTile.isEmpty()) {
                disposables.add(
                    assetRepo.fetchSlot("app-profile-global").subscribe(
                        { slot ->
                            if (slot.slotIds.isNotEmpty()) {
                                // The customer and the premier product are combined into one
                                // PremierPriceStore. That PremierPriceStore is then passed with the slot ids
                                // when fetching the profile tiles.
                                Single.zip(
                                    // combine calls for customer info and expiry calculation
                                    profileRepo.customerObservable,
                                    premierRepo.getPremierProduct(),
                                    { customer, product ->
                                        val localCustomer = PremierCustomer.of(customer)
                                        // Built from the local customer plus the product's base
                                        // and promo prices, so the tiles can be fetched with
                                        // premier pricing.
                                        PremierPriceStore(
                                            localCustomer,
                                            product.c_basePrice,
                                            product.c_promoPrice
                                        )
                                    }
                                ).subscribe(
                                    { premierData ->
                                        assetRepo.fetchZalmeLin(
                                            slot.slotIds.toTypedArray(),
                                            premierData
                                        ).subscribe(
                                            { contentTiles ->
                                                if (contentTiles.isNotEmpty()) {
                                                    // Empty tile lists are not cached, which leaves the
                                                    // next call free to retry.
                                                    ContentCache.setProfileContent(contentTiles)
                                                }
                                            },
                                            { error ->
                                                Timber.e(error)
                                            }
                                        )
                                    },
                                    { error ->
                                        Timber.e(error)
                                    }
                                )
                            }
                        },
                        { error ->
                            Timber.e(error)
                        }
                    )
                )
            }
        }
    }

    /**
     * Empties the whole ContentCache, not only the home entries, and drops the tracked streams.
     */
    fun cancelHomeContentCaching() {
        viewModelScope.launch {
            ContentCache.clear()
            // clear() disposes the held streams but keeps the container usable, so later cache
            // calls can add to it again.
            disposables.clear()
        }
    }

    /**
     * Shows the loader and marks loading, then serves the slot from cache or fetches and caches it
     * before handing it to setLandingContent.
     */
    fun getContentForLandingPage(slotId: String) {
        viewModelScope.launch {
            // setValue is used because viewModelScope runs on the main thread, so the loader is
            // shown before any fetch starts.
            homeStateLiveData.setValue(HomeState.LOADING_ON)
            messageLoading = true

            val list = ContentCache.getSlotContent(slotId)
            // A cached list, even an empty one, is used as is, with no network call.
            if (list != null) {
                setLandingContent(list)
                messageLoading = false
            } else {
                assetRepo.fetchSlotAssets(slotId, null).subscribe({ landingContent ->
                    ContentCache.setSlotContent(slotId, landingContent)
                    setLandingContent(landingContent)
                    messageLoading = false
                    // setLandingContent has already posted LOADING_OFF for zero or one header;
                    // this post also covers the case of two or more headers, where that method
                    // posts none.
                    homeStateLiveData.postValue(HomeState.LOADING_OFF) // turn off loader after everything is done
                },
                    { throwable ->
                        Timber.e(throwable)
                        // ERROR is posted before LOADING_OFF; if both posts are delivered in one
                        // batch, observers see only LOADING_OFF.
                        homeStateLiveData.postValue(HomeState.ERROR)
                        messageLoading = false
                        homeStateLiveData.postValue(HomeState.LOADING_OFF)
                    })
            }
        }
    }

    /**
     * Like getContentForLandingPage, but it always fetches the given asset ids and never reads or
     * writes ContentCache.
     */
    fun getContentForMessage(assetArray: Array<String>) {
        viewModelScope.launch {
            homeStateLiveData.setValue(HomeState.LOADING_ON)
            messageLoading = true

            assetRepo.fetchAssetsForSlotIds(assetArray).subscribe({ landingContent ->
                setLandingContent(landingContent)
                messageLoading = false
                homeStateLiveData.postValue(HomeState.LOADING_OFF) // turn off loader after everything is done
            },
                { throwable ->
                    Timber.e(throwable)
                    homeStateLiveData.postValue(HomeState.ERROR)
                    messageLoading = false
                    homeStateLiveData.postValue(HomeState.LOADING_OFF)
                })
        }
    }

    /**
     * Step-challenge banners come first: one that cannot be joined emits a step event, a logged-in
     * user navigates, and a guest gets the banner back to handle login; other banners navigate,
     * passing the smartzer flag only when it is true.
     */
    override fun onBannerClicked(data: ContentAssetBanner) {
        viewModelScope.launch {
            when {
                data.stepChallenge == true -> {
                    // Only an explicit false blocks joining; a null stepJoinable falls through to
                    // the login check.
                    if (data.stepJoinable == false) {
                        stepLiveData.setValue(Resource(null))
                    } else if (settingsRepo.hasUsername()) {
                        onNavigationClicked(
                            data.navigation,
                            data.name,
                            data.addCustomerDetails
                        )
                    } else {
                        // The whole banner is sent so the screen can act on it once the guest has
                        // logged in.
                        bannerLiveData.setValue(Resource(data))
                    }
                }
                data.smartzer == true ->
                    onNavigationClicked(data.navigation, data.name, data.addCustomerDetails, data.smartzer)
                else ->
                    onNavigationClicked(data.navigation, data.name, data.addCustomerDetails)
            }
        }
    }

    override fun onUltimateBannerClicked(data: ContentAssetUltimateBanner) {
        viewModelScope.launch {
            onNavigationClicked(data.navigation, data.name, data.addCustomerDetails)
        }
    }

    /**
     * Fire-and-forget: any result from removeProduct is not observed and the wishlist count is not
     * refreshed here.
     */
    override fun removeProductFromWishlist(productId: String) {
        viewModelScope.launch {
            wishlistRepo.removeProduct(productId)
        }
    }

    override fun onCategoryClicked(cgid: String, title: String) {
        viewModelScope.launch {
            seeAllLiveData.setValue(Resource(Pair(cgid, title)))
        }
    }

    /**
     * A null RCF is ignored; postValue lets this run without launching a coroutine.
     */
    override fun onRcfClicked(rcf: ContentAssetRCF?) {
        rcf?.let {
            rcfLiveData.postValue(Resource(it))
        }
    }

    override fun onShareClicked(shareUrl: String) {
        viewModelScope.launch {
            shareUrlLiveData.setValue(Resource(shareUrl))
        }
    }

    /**
     * Posted directly with no coroutine, so the accordion model reaches observers on the next
     * main-thread pass.
     */
    override fun onAccordionClicked(model: AccordionModelForScrolling) {
        accordionLiveData.postValue(model)
    }

    override fun loginUserAndAddToWishlist(productId: String) {
        viewModelScope.launch {
            wishlistLoginLiveData.setValue(Resource(productId))
        }
    }

    /**
     * Unlike cachePricingPolicy, this one also publishes the policy; both paths post only when the
     * JSON data is non-empty, so an empty policy yields no event.
     */
    fun getPricingPolicy() {
        viewModelScope.launch {
            val cachedPricingPolicy = ContentCache.getPricingPolicy()
            if (cachedPricingPolicy != null) {
                val assetCache = ContentCache.getPricingPolicy()
                // A cached policy with empty JSON is neither posted nor replaced by a fresh fetch.
                if (assetCache?.getC_JSONData()?.isNotEmpty() == true) {
                    pricingPolicyLiveData.postValue(Resource(assetCache))
                }
            } else {
                assetRepo.fetchPricingInfo().subscribe({
                    // A fetched policy is cached only when its JSON data is non-empty.
                    if (it.getC_JSONData()?.isNotEmpty() == true) {
                        ContentCache.setPricingPolicy(it)
                        pricingPolicyLiveData.postValue(Resource(it))
                    }

                }, {
                    Timber.e(it)
                })
            }
        }
    }

    override fun onDismissed() {
        viewModelScope.launch {
            basketOpenLiveData.postValue(Resource(Any()))
        }
    }


    /**
     * LOADING_ON and LOADING_OFF drive the loader, while ERROR is posted next to LOADING_OFF when
     * a load fails or comes back empty.
     */
    enum class HomeState {
        LOADING_ON, LOADING_OFF, ERROR
    }

    /**
     * Chosen in setLandingContent from the number of two-tab headers.
     */
    enum class ViewType {
        ONE_TAB, TWO_TAB
    }


    /**
     * Stops any tracked caching streams once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Marking a product as a favourite adds it with refresh on; unmarking removes it.
     */
    override fun onProductFavouriteChanged(productId: String, isFavourite: Boolean) {
        if (isFavourite) addProductToWishlist(productId, true) else removeProductFromWishlist(productId)
    }

    /**
     * On success, the count is read from FeatureFlags, so it reflects whatever that store holds
     * after the add.
     */
    override fun addProductToWishlist(productId: String, refresh : Boolean) {
        viewModelScope.launch {
            wishlistRepo.addProduct(productId).subscribe(
                {
                    wishlistCountLiveData.postValue(FeatureFlags.getWishlistCount())
                    if (refresh) {
                       // Re-posts the current home tiles unchanged, so observers redraw them with
                       // the new favourite state.
                       landingContentLiveData.postValue(landingContentLiveData.value)
                    }
                },
                { error ->
                    Timber.e(error)
                })
        }
    }

    /**
     * The repository callback sets the notify state and then creates the scarcity subscription for
     * the same product, type and location; the context argument is not used.
     */
    @SuppressLint("CheckResult")
    override fun onNotifyMeSubscribed(
        context: Context?,
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        viewModelScope.launch {
            homeRepo.onNotifyClicked(type, productId) {
                // setValue inside the callback expects it to run on the main thread.
                notifyStateLiveData.setValue(it)
                productRepo.createScarcitySubscription(productId, type, location)
            }
        }
    }

    /**
     * Packs the tap into a ContentNavigation; the other listener callbacks that navigate go
     * through here.
     */
    override fun onNavigationClicked(
        navigationUri: String?,
        title: String?,
        addCustomerDetails: Boolean,
        smartzer: Boolean?
    ) {
        viewModelScope.launch {
            navigationLiveData.setValue(
                Resource(
                    ContentNavigation(
                        navigationUri,
                        title,
                        addCustomerDetails,
                        smartzer
                    )
                )
            )
        }
    }

    /**
     * Only records the request; the subscription itself is made later in onNotifyMeSubscribed.
     */
    override fun onNotifyMeClicked(
        type: NotifyMeHelper.TYPE,
        productId: String, location: SubscriptionLocation
    ) {
        viewModelScope.launch {
            notifyLiveData.setValue(Resource(Pair(productId, Pair(type, location))))
        }
    }

    /*******Analytics Methods***********/

    fun initAnalytics(application: Application) {
        // Starts the analytics manager with the account's customer id, which navLabelsVisibility
        // relies on for its visitor.
        FlagshipManager.start(application, profileRepo.customerId)
    }

    /*******App Data Methods***********/

    /*Clears hub counters*/
    fun resetCounts() {
        // Posts 0 rather than -1, so the counters show empty instead of failed.
        basketCountLiveData.postValue(0)
        wishlistCountLiveData.postValue(0)
        inboxCountLiveData.postValue(0)
    }

    fun isLoggedIn(): Boolean {
        return settingsRepo.hasUsername()
    }

    /**
     * Returns a new LiveData on each call, filled once by a single search for that id.
     */
    fun loadDataForProduct(productId: String): MutableLiveData<ProductSearchHit?> {
        val productLiveData = MutableLiveData<ProductSearchHit?>()
        viewModelScope.launch {
            productRepo.searchProducts(null, productId, 0)
                .subscribe({ result ->
                val productHit =
                    result.hits?.firstOrNull { it.getProduct_id() == productId }
                        ?: result.hits?.firstOrNull()
                // An exact id match wins; without one the first hit is used, so hits [A, B] with B
                // matching gives B, and no match gives A; no hits or an error give null.
                productLiveData.postValue(productHit)
            }, {
                productLiveData.postValue(null)
            })
        }
        return productLiveData
    }

    /*
    Call repositories to populate data for landing fragment content tiles
    * */
    fun loadHomePageData() {
        // landingLoading is set here and cleared on every path, but nothing else in this class
        // reads it.
        viewModelScope.launch {
            landingLoading = true

            // Check cached assets first
            val contentTiles = ContentCache.getHomeContent()

            // Cached tiles are shown with no loader and no network call.
            if (!contentTiles.isNullOrEmpty()) {
                landingContentLiveData.setValue(ContentCache.getHomeContent())
                landingLoading = false
            } else {
                homeStateLiveData.setValue(HomeState.LOADING_ON)
                assetRepo.fetchAssetsWithServerTime().
                    subscribe({ result ->
                        homeStateLiveData.postValue(HomeState.LOADING_OFF)
                        val isResultEmpty = result.isEmpty()
                        when {
                            // An empty response is reported as an error and is not cached, so the
                            // next call fetches again.
                            isResultEmpty -> homeStateLiveData.postValue(HomeState.ERROR)
                            else -> {
                                ContentCache.setHomeContent(result)
                                landingContentLiveData.postValue(result)
                            }
                        }
                        landingLoading = false
                    }, { error ->
                        Timber.e(error)
                        homeStateLiveData.postValue(HomeState.LOADING_OFF)
                        homeStateLiveData.postValue(HomeState.ERROR)
                        landingLoading = false
                    })
            }

            // These start right away on both paths and do not wait for the home fetch to finish.
            cacheMenu()
            cacheProfileZalmeLin()
            navLabelsVisibility()
        }
    }
}
