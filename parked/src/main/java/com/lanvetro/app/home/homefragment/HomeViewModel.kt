package com.lanvetro.app.home.homefragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.a0_2
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.core.FlagshipManager
import cache.ContentCache
import app.content.ContentAssetListener
import app.content.ContentNavigation
import app.checkout2.Resource
import flags.FeatureFlags
import inbox.InboxRepo
import app.menu.MenuContentRepository
import premier.PremierData
import premier.PremierRepo
import app.product.ProductRepository
import viewmodel.BaseViewModel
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
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

class HomeViewModel(
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val inboxRepo: InboxRepo,
    private val productRepo: ProductRepository,
    private val profileRepo: AccountRepository,
    private val premierRepo: PremierRepo,
    private val menuRepo: MenuContentRepository
) : BaseViewModel(), ContentAssetListener {

    val accordionLiveData = a0_2<AccordionModelForScrolling>()
    val homeStateLiveData = a0_2<HomeState>()
    val basketCountLiveData = a0_2<Int>()
    val wishlistCountLiveData = a0_2<Int>()
    val inboxCountLiveData = a0_2<Int>()
    val landingContentLiveData = a0_2<List<ContentAsset>>()
    val landingListLiveData = a0_2<List<ContentAsset>>()
    val viewTypeLiveData = a0_2<ViewType>()
    val seeAllLiveData = a0_2<Resource<Pair<String, String>>>()
    val navigationLiveData = a0_2<Resource<ContentNavigation>>()
    val wishlistLoginLiveData = a0_2<Resource<String>>()
    val notifyStateLiveData = a0_2<Boolean>()
    val notifyLiveData =
        a0_2<Resource<Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>>>()
    val bannerLiveData = a0_2<Resource<ContentAssetBanner>>()
    val stepLiveData = a0_2<Resource<Any>>()
    val bannerDetailLiveData = a0_2<Resource<ContentAssetBanner>>( )
    val shareLiveData = a0_2<Resource<String>>( )
    val shareUrlLiveData = a0_2<Resource<String>>()
    val rcfShownLiveData = a0_2<Resource<Boolean>>()
    val rcfLiveData = a0_2<Resource<ContentAssetRCF>>( )
    val basketOpenLiveData = a0_2<Resource<Any>>()
    val disposables = go.a_2()
    val pricingPolicyLiveData = a0_2<Resource<ContentAssetResult>>()
    val navLabelsLiveData = a0_2<Boolean>()

    // Saved Bundles
    var listState: Parcelable? = null
    var savedTabState: Parcelable? = null
    var savedProfileState: Parcelable? = null
    var scrollPosition = 0
    private var landingLoading = false
    private var messageLoading = false

    private fun navLabelsVisibility() {
        homeRepo.checkNavLabels {
            navLabelsLiveData.l(it)
            val event = Event(Event.EventCategory.USER_ENGAGEMENT, "nav_labels")
                .d("bottom nav loaded")
            // The event is only sent when a visitor exists.
            FlagshipManager.getVisitor()?.b(event)
        }
    }

    fun refreshBasketCount() {
        viewModelScope.launch {
            if (settingsRepo.hasUsername()) {
                basketRepo.fetchBaskets().E(
                    { countResult ->
                        countResult.baskets?.let {
                            if (it.size > 0) {
                                // Only the first basket's quantity is used. A null or empty basket
                                // list counts as 0.
                                basketCountLiveData.l(countResult.baskets[0].quantityOfItems)
                            } else {
                                basketCountLiveData.l(0)
                            }
                        } ?: basketCountLiveData.l(0)
                    },
                    { error ->
                        timber.log.Timber.e(error)
                        // -1 marks a failed fetch, so it is not confused with an empty basket (0).
                        // When no user is logged in, nothing is emitted.
                        basketCountLiveData.l(-1)
                    })
            }
        }
    }

    fun refreshLandingPage(slotId: String) {
        viewModelScope.launch {
            if (messageLoading) return@launch
            val cachedTiles = ContentCache.getSlotContent(slotId)
            if (cachedTiles == null || cachedTiles.isEmpty()) {
                getContentForLandingPage(slotId)
            }
        }
    }

    fun refreshWishlistCount() {
        viewModelScope.launch {
            if (settingsRepo.hasUsername()) {
                wishlistRepo.fetchWishlist().E(
                    { result ->
                        FeatureFlags.setWishlist(result)
                        // The count is read back from FeatureFlags after the fetched wishlist is
                        // stored there.
                        wishlistCountLiveData.l(FeatureFlags.getWishlistCount())
                    },
                    { error ->
                        timber.log.Timber.e(error)
                        // -1 marks a failed fetch, in the same way as the basket count.
                        wishlistCountLiveData.l(-1)
                    })
            }
        }
    }


    private fun setLandingContent(list: List<ContentAsset>) {
        viewModelScope.launch {
            landingListLiveData.l(list)
            if (list.isNotEmpty()) {
                val headers = list.filter { content ->
                    return@filter (content.type == "two_tab_header")
                }
                // Exactly one "two_tab_header" gives TWO_TAB and none gives ONE_TAB. With two or
                // more headers, this method emits neither a view type nor LOADING_OFF.
                when (headers.size) {
                    1 -> {
                        viewTypeLiveData.l(ViewType.TWO_TAB)
                        homeStateLiveData.l(HomeState.LOADING_OFF)
                    }
                    0 -> {
                        viewTypeLiveData.l(ViewType.ONE_TAB)
                        homeStateLiveData.l(HomeState.LOADING_OFF)
                    }
                }
            } else {
                // An empty list still ends the loader and falls back to the single-tab layout.
                viewTypeLiveData.l(ViewType.ONE_TAB)
                homeStateLiveData.l(HomeState.LOADING_OFF)
            }
        }
    }

    fun updateInboxUnreadCount() {
        viewModelScope.launch {
            // Only logged-in users with the inbox enabled get an unread count. A failed fetch
            // emits nothing.
            if (isLoggedIn() && inboxRepo.isInboxEnabled()) {
                inboxRepo.fetchInbox().E(
                    { result -> inboxCountLiveData.l(result.unreadMessageCount) },
                    { error -> timber.log.Timber.e(error) })
            }
        }
    }

    fun associateEndpoint() {
        viewModelScope.launch {
            // Notifications are updated and store auto-detect turned on only while settings report
            // not enabled.
            if (!settingsRepo.isEnabled) {
                settingsRepo.updateNotifications()
                settingsRepo.setStoreAutoDetect(true)
            }

        }
    }

    fun cacheHomeContent() {
        viewModelScope.launch {
            val cachedContentTile = ContentCache.getHomeContent()
            if (cachedContentTile == null || cachedContentTile.isEmpty()) {
                disposables.b(
                    assetRepo.fetchAssetsWithServerTime().E(
                        {
                            // An empty response is not cached, so a later call retries instead of
                            // treating home content as loaded.
                            if (it.isNotEmpty()) {
                                ContentCache.setHomeContent(it)
                            }
                        },
                        { error ->
                            timber.log.Timber.e(error)
                        }
                    )
                )
            }
        }
    }

    fun cacheMenu() {
        viewModelScope.launch {
            val cachedContent = ContentCache.getMenuContent()
            if (cachedContent == null) {
                // The menu asset id is resolved first and the content is fetched with it. A
                // failure at either step leaves the menu cache null, so the next call retries.
                menuRepo.getMenuAssetIdOrRefresh().E(
                    {
                        menuRepo.fetchMenuContentAssetAsync(it).E(
                            { result ->
                                ContentCache.setMenuContent(result)
                            },
                            { error ->
                                timber.log.Timber.e(error)
                            }
                        )
                    },
                    { error ->
                        timber.log.Timber.e(error)
                    }
                )
            }
        }
    }

    fun cachePricingPolicy() {
        viewModelScope.launch {
            val cachedPricingPolicy = ContentCache.getPricingPolicy()
            if (cachedPricingPolicy == null) {
                disposables.b(
                    assetRepo.fetchPricingPolicy().E({
                        // A null policy is skipped here, whatever its JSON data holds.
                        it?.let {
                            ContentCache.setPricingPolicy(it)
                        }
                    }, { error ->
                        timber.log.Timber.e(error)
                    })
                )
            }
        }
    }

    fun cacheProfileZalmeLin() {

        viewModelScope.launch {
            val cachedContentTile = ContentCache.getProfileContent()
            if (cachedContentTile == null || cachedContentTile.isEmpty()) {
                // The profile tiles are only fetched when the "app-profile-global" slot lists at
                // least one id. Otherwise the cache stays empty and the next call tries again.
                disposables.b(
                    assetRepo.fetchContentSlot("app-profile-global").E(
                        { slot ->
                            if (slot.getSlotIds().isNotEmpty()) {
                                // The customer and the premier product are combined into one
                                // PremierData. That PremierData is then passed with the slot ids
                                // when fetching the profile tiles.
                                co.v_2.L(
                                    // combine calls for customer info and expiry calculation
                                    profileRepo.getCustomerObservable(),
                                    premierRepo.fetchPremierProduct(),
                                    { customer, product ->
                                        val pointsCycleStart = customer.expiryDate?.minusYears(1)
                                        // The points cycle is taken as the year ending on the
                                        // expiry date, so pointsCycleStart is expiryDate minus one
                                        // year. With no expiry date, every value below falls back
                                        // to null or 0.
                                        val today = LocalDate.now()
                                        val premierTypeApplied = customer.premierTypeApplied
                                        // Locale.ROOT keeps the "dd/MM/yy" text the same on every
                                        // device locale. The year is two digits.
                                        val expiryDate = customer.expiryDate?.
                                        format(DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ROOT))
                                        val expiryMinusYear = pointsCycleStart?.
                                        format(DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ROOT))
                                        // Expired means the expiry date is today or earlier. A
                                        // null expiry date compares null to false and gives not
                                        // expired.
                                        val isExpired = customer.expiryDate?.
                                            isAfter(today) == false
                                        // Day counts use whole days. In a 365-day cycle, 100 days
                                        // after the cycle start gives daysCycle 365, daysCycleNow
                                        // 100 and daysLeft 265. A cycle that spans a leap day
                                        // gives 366.
                                        val daysCycle = pointsCycleStart?.
                                            let {
                                                ChronoUnit.DAYS.
                                                    between(pointsCycleStart, customer.expiryDate).
                                                    toInt()
                                            } ?: 0
                                        // This is negative while the expiry is more than a year
                                        // away, because today is then before the cycle start. It
                                        // exceeds daysCycle once the expiry has passed.
                                        val daysCycleNow = pointsCycleStart?.
                                            let {
                                                ChronoUnit.DAYS.
                                                    between(pointsCycleStart, today).toInt()
                                            } ?: 0
                                        // After expiry this goes negative rather than stopping at
                                        // 0.
                                        val daysLeft = customer.expiryDate?.
                                            let {
                                                ChronoUnit.DAYS.
                                                    between(today, customer.expiryDate).toInt()
                                            } ?: 0
                                        val localCustomer = PremierCustomer(
                                            premierTypeApplied,
                                            isExpired,
                                            expiryDate,
                                            expiryMinusYear,
                                            daysCycle,
                                            daysCycleNow,
                                            daysLeft
                                        )
                                        PremierData(
                                            localCustomer,
                                            product.c_basePrice,
                                            product.c_promoPrice
                                        )
                                    }
                                ).E(
                                    { premierData ->
                                        assetRepo.fetchZalmeLin(
                                            slot.getSlotIds().toTypedArray(),
                                            premierData
                                        ).E(
                                            { contentTiles ->
                                                if (contentTiles.isNotEmpty()) {
                                                    // An empty tile list is not cached, so it does not
                                                    // count as filled.
                                                    ContentCache.setProfileContent(contentTiles)
                                                }
                                            },
                                            { error ->
                                                timber.log.Timber.e(error)
                                            }
                                        )
                                    },
                                    { error ->
                                        Throwable(error)
                                    }
                                )
                            }
                        },
                        { error ->
                            timber.log.Timber.e(error)
                        }
                    )
                )
            }
        }
    }

    fun cancelHomeContentCaching() {
        viewModelScope.launch {
            // All cached content is cleared, so later cache and load calls fetch from the
            // repositories again.
            ContentCache.clear()
            disposables.dispose()
        }
    }

    fun getContentForLandingPage(slotId: String) {
        viewModelScope.launch {
            homeStateLiveData.n(HomeState.LOADING_ON)
            // While this flag is true, refreshLandingPage skips starting another load.
            messageLoading = true

            val list = ContentCache.getSlotContent(slotId)
            // Any non-null cached list is used as it is, including an empty one.
            // refreshLandingPage only calls in here when the cache is null or empty.
            if (list != null) {
                setLandingContent(list)
                messageLoading = false
            } else {
                assetRepo.fetchSlotAssets(slotId, null).E({ landingContent ->
                    ContentCache.setSlotContent(slotId, landingContent)
                    setLandingContent(landingContent)
                    messageLoading = false
                    homeStateLiveData.l(HomeState.LOADING_OFF) // turn off loader after everything is done
                },
                    { throwable ->
                        timber.log.Timber.e(throwable)
                        // ERROR is emitted before LOADING_OFF, so LOADING_OFF is the last state
                        // left on failure.
                        homeStateLiveData.l(HomeState.ERROR)
                        messageLoading = false
                        homeStateLiveData.l(HomeState.LOADING_OFF)
                    })
            }
        }
    }

    fun getContentForMessage(assetArray: Array<String>) {
        viewModelScope.launch {
            homeStateLiveData.n(HomeState.LOADING_ON)
            messageLoading = true

            assetRepo.fetchSlotAssetsByIds(assetArray).E({ landingContent ->
                setLandingContent(landingContent)
                messageLoading = false
                homeStateLiveData.l(HomeState.LOADING_OFF) // turn off loader after everything is done
            },
                { throwable ->
                    timber.log.Timber.e(throwable)
                    // Same order as the slot load: ERROR first, then LOADING_OFF as the last
                    // state.
                    homeStateLiveData.l(HomeState.ERROR)
                    messageLoading = false
                    homeStateLiveData.l(HomeState.LOADING_OFF)
                })
        }
    }

    override fun onBannerClicked(data: ContentAssetBanner) {
        viewModelScope.launch {
            when {
                data.stepChallenge == true -> {
                    // Only an explicit false counts as not joinable; a null stepJoinable goes on
                    // to the login check. The step payload is null here.
                    if (data.stepJoinable == false) {
                        stepLiveData.n(Resource(null))
                    } else if (settingsRepo.hasUsername()) {
                        onNavigationClicked(
                            data.navigation,
                            data.name,
                            data.addCustomerDetails
                        )
                    } else {
                        // Logged-out users get the banner itself rather than a navigation for a
                        // step challenge.
                        bannerLiveData.n(Resource(data))
                    }
                }
                // smartzer is passed on only in this branch.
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

    override fun removeProductFromWishlist(productId: String) {
        viewModelScope.launch {
            wishlistRepo.removeProduct(productId)
        }
    }

    override fun seeAllItemsPressed(cgid: String, title: String) {
        viewModelScope.launch {
            seeAllLiveData.n(Resource(Pair(cgid, title)))
        }
    }

    override fun onRcfClicked(rcf: ContentAssetRCF?) {
        // A null rcf is ignored.
        rcf?.let {
            rcfLiveData.l(Resource(it))
        }
    }

    override fun shareClicked(shareUrl: String) {
        viewModelScope.launch {
            shareUrlLiveData.n(Resource(shareUrl))
        }
    }

    override fun onAccordionClicked(model: AccordionModelForScrolling) {
        accordionLiveData.l(model)
    }

    override fun loginUserAndAddToWishlist(productId: String) {
        viewModelScope.launch {
            wishlistLoginLiveData.n(Resource(productId))
        }
    }

    fun getPricingPolicy() {
        viewModelScope.launch {
            val cachedPricingPolicy = ContentCache.getPricingPolicy()
            if (cachedPricingPolicy != null) {
                val assetCache = ContentCache.getPricingPolicy()
                // Cached or fetched, a policy is only emitted when its JSON data is non-empty.
                if (assetCache?.getC_JSONData()?.isNotEmpty() == true) {
                    pricingPolicyLiveData.l(Resource(assetCache))
                }
            } else {
                assetRepo.fetchPricingPolicy().E({
                    // A fetched policy with empty JSON data is neither cached nor emitted, so the
                    // next call fetches again.
                    if (it.getC_JSONData()?.isNotEmpty() == true) {
                        ContentCache.setPricingPolicy(it)
                        pricingPolicyLiveData.l(Resource(it))
                    }

                }, {
                    Throwable(it)
                })
            }
        }
    }

    override fun showBasket() {
        viewModelScope.launch {
            basketOpenLiveData.l(Resource(Any()))
        }
    }


    enum class HomeState {
        LOADING_ON, LOADING_OFF, ERROR
    }

    enum class ViewType {
        ONE_TAB, TWO_TAB
    }


    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }

    override fun addProductToWishlist(productId: String, refresh : Boolean) {
        viewModelScope.launch {
            wishlistRepo.addProduct(productId).E(
                {
                    if (refresh) {
                       landingContentLiveData.l(landingContentLiveData.f())
                    }
                },
                { error ->
                    timber.log.Timber.e(error)
                })
        }
    }

    @SuppressLint("CheckResult")
    override fun notifyClicked(
        context: Context?,
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        viewModelScope.launch {
            // The scarcity subscription is created inside the callback, so it only happens after
            // onNotifyClicked reports back.
            homeRepo.onNotifyClicked(type, productId) {
                notifyStateLiveData.n(it)
                productRepo.createScarcitySubscription(productId, type, location)
            }
        }
    }

    override fun onNavigationClicked(
        navigationUri: String?,
        title: String?,
        addCustomerDetails: Boolean,
        smartzer: Boolean?
    ) {
        viewModelScope.launch {
            navigationLiveData.n(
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

    override fun loginUserAndNotify(
        type: NotifyMeHelper.TYPE,
        productId: String, location: SubscriptionLocation
    ) {
        viewModelScope.launch {
            notifyLiveData.n(Resource(Pair(productId, Pair(type, location))))
        }
    }

    /*******Analytics Methods***********/

    fun initAnalytics(application: Application) {
        FlagshipManager.initialize(application, profileRepo.getAccessToken())
    }

    /*******App Data Methods***********/

    /*Clears hub counters*/
    fun resetCounts() {
        // Counts reset to 0, the same as an empty basket, rather than -1, which marks a failed
        // fetch.
        basketCountLiveData.l(0)
        wishlistCountLiveData.l(0)
        inboxCountLiveData.l(0)
    }

    fun isLoggedIn(): Boolean {
        return settingsRepo.hasUsername()
    }

    /**
     * Each call returns a new holder that is filled once the search completes.
     */
    fun loadDataForProduct(productId: String): a0_2<ProductSearchHit?> {
        val productLiveData = a0_2<ProductSearchHit?>()
        viewModelScope.launch {
            productRepo.searchProducts(productId, listOf(), null, 0)
                .E({ result ->
                val productHit =
                    result.getHits()?.firstOrNull { it.getProduct_id() == productId }
                        ?: result.getHits()?.firstOrNull()
                productLiveData.l(productHit)
            }, {
                productLiveData.l(null)
            })
        }
        return productLiveData
    }

    /*
    Call repositories to populate data for landing fragment content tiles
    * */
    fun loadHomePageData() {
        viewModelScope.launch {
            landingLoading = true

            // Check cached assets first
            val contentTiles = ContentCache.getHomeContent()

            // Non-empty cached tiles are used without showing the loader.
            if (!contentTiles.isNullOrEmpty()) {
                landingContentLiveData.n(ContentCache.getHomeContent())
                landingLoading = false
            } else {
                homeStateLiveData.n(HomeState.LOADING_ON)
                assetRepo.fetchAssetsWithServerTime().
                    E({ result ->
                        homeStateLiveData.l(HomeState.LOADING_OFF)
                        val isResultEmpty = result.isEmpty()
                        when {
                            // An empty result is shown as an error and is not cached, so the next
                            // call fetches again.
                            isResultEmpty -> homeStateLiveData.l(HomeState.ERROR)
                            else -> {
                                ContentCache.setHomeContent(result)
                                landingContentLiveData.l(result)
                            }
                        }
                        landingLoading = false
                    }, { error ->
                        timber.log.Timber.e(error)
                        homeStateLiveData.l(HomeState.LOADING_OFF)
                        // Here LOADING_OFF comes first, so ERROR is the last state left. This is
                        // the reverse of the landing and message loads.
                        homeStateLiveData.l(HomeState.ERROR)
                        landingLoading = false
                    })
            }

            // These run on every call, whichever branch above was taken.
            cacheMenu()
            cacheProfileZalmeLin()
            navLabelsVisibility()
        }
    }
}
