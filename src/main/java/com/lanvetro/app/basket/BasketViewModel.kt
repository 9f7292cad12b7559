/*
 * Drives the basket screen: each public method runs a BasketRepo, ProductRepository,
 * ContentAssetRepo or WishlistRepo Rx call inside viewModelScope and publishes the outcome into
 * LiveData fields the UI observes. Every basket-changing method sets loadingState to LOADING_ON,
 * then on success posts the returned basket and picks EMPTY or LOADING_OFF by whether it has any
 * product_items. On failure it posts errorEvent, stores in retryAction a closure that repeats the
 * same call with the same arguments, and turns loading off. Most successful basket changes also
 * send a basketUpdate event through HomeNavigator, and fetchInProgress keeps basket fetches from
 * overlapping.
 */
package com.lanvetro.app.basket

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvetro.app.Analytics
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import app.home.nav.HomeNavigator
import gb.FeatureFlags
import app.checkout2.BrandUtils
import app.checkout2.Resource
import pricing.PricingPolicyStore
import kotlinx.coroutines.launch
import app.product.ProductRepository
import base.BaseViewModel
import logging.CrashLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import wishlist.WishlistRepo

/**
 * All five repositories are injected, so the class holds no basket state of its own beyond the
 * LiveData fields below.
 */
class BasketViewModel(
        private val contentAssetRepo: ContentAssetRepo
        , private val basketRepo: BasketRepo
        , private val productRepo: ProductRepository
        , private val wishlistRepo: WishlistRepo
        , private val settingsRepo: SettingsRepo
) : BaseViewModel() {

    val promoMessage = MutableLiveData<String>()
    val basket = MutableLiveData<Basket?>()
    val product = MutableLiveData<PDPProduct?>()
    val loadingState = MutableLiveData<State>()
    val errorEvent = MutableLiveData<Resource<Throwable>>()
    val addedProductName = MutableLiveData<Resource<String?>>()
    val pricingPolicy = MutableLiveData<Resource<ContentAssetResult?>>()
    /**
     * Overwritten by each failure handler with a replay of the failed call; nothing here clears it
     * after a later success.
     */
    var retryAction: (() -> Unit)? = null
    /**
     * Set true when fetchBasket starts and cleared by both getBasket callbacks; while true,
     * further fetchBasket calls return at once. The addToBasket failure path also clears it.
     */
    var fetchInProgress :Boolean = false

    /**
     * Replaces the basket line productItemIdToRemove with a new line of newProductId and
     * newQuantity. When the product changes and another line already holds newProductId, the two
     * quantities are merged into the new line if the limits allow it.
     */
    fun editItem(productItemIdToRemove: String, oldProductId: String, newProductId: String, previousQuantity: Int, newQuantity: Int) {
        viewModelScope.launch {
            loadingState.value = State.LOADING_ON
            val item = ProductItem().apply {
                this.product_id = newProductId
                this.quantity = newQuantity
            }
            var existingItem: ProductItem? = null
            basket.value?.product_items?.let {
                if (oldProductId != newProductId && it.isNotEmpty()) {
                    // Merge into a line of the same product when the quantity limits allow it
                    it.forEach { existing ->
                        if (existing.product_id == item.product_id) {
                            existingItem = existing

                            // Moves the matched line's quantity into the new item and zeroes the
                            // matched line. With an existing quantity of 2 and a new quantity of
                            // 1, the item sent becomes 3 and the old line becomes 0.
                            fun updateCounts() {
                                existing.also {
                                    item.quantity += it.quantity
                                }.apply { this.quantity = 0 }
                            }

                            val maxItemsSingleItem = basketRepo.maxItemsSingleItem
                            val maxItemsPerBag = basketRepo.maxItemsPerBag

                            // Both limits are checked before merging. For example, with
                            // maxItemsPerBag 10, lines summing to 9 and a new quantity of 2, the
                            // total is 11, so the edit is refused.
                            if (existing.quantity + item.quantity > maxItemsSingleItem || it.sumBy { it. quantity } + item.quantity > maxItemsPerBag) {
                                // ITEM is reported whenever the single-line limit is exceeded,
                                // even if the bag limit is too. BAG is reported only when the bag
                                // total alone is over its limit.
                                val maxQuantityError: BasketRepo.MaxQuantityError =
                                    if (existing.quantity + item.quantity > maxItemsSingleItem) BasketRepo.MaxQuantityError.ITEM
                                    else if (it.sumBy { it.quantity } + item.quantity > maxItemsPerBag) BasketRepo.MaxQuantityError.BAG
                                    else BasketRepo.MaxQuantityError.ITEM
                                errorEvent.postValue(Resource(basketRepo.createMaxQuantityError(maxQuantityError)))
                                loadingState.value = State.LOADING_OFF
                                // Leaves the whole coroutine, so replaceBasketItem is never called
                                // and the basket stays unchanged.
                                return@launch
                            }
                            updateCounts()
                        }
                    }
                }
            }
            // doFinally runs after either outcome, so loading state and the basketUpdate event are
            // set on success and failure alike.
            basketRepo.replaceBasketItem(productItemIdToRemove, item)
                    .doFinally {
                        // Reads the LiveData's current value, which may still be the basket from
                        // before this edit, because postValue is applied later on the main thread.
                        // A null basket, a null list or an empty list all give EMPTY.
                        if (basket.value?.product_items?.isNullOrEmpty() != false) {
                            loadingState.value = State.EMPTY
                        } else {
                            loadingState.value = State.LOADING_OFF
                        }
                        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                    }
                    .doOnSuccess {
                        // After the replace succeeds, the zeroed duplicate line goes through
                        // addProductItem, the same call deleteProduct uses. A failure there is
                        // retried as a deleteProduct of that line.
                        existingItem?.let { removeProduct ->
                            basketRepo.addProductItem(removeProduct).subscribe({ basket ->
                                this@BasketViewModel.basket.postValue(basket)
                                existingItem = null
                            }, {
                                errorEvent.postValue(Resource(it))
                                retryAction = { deleteProduct(removeProduct) }
                            })
                        }
                    }
                    .subscribe({ basket ->
                        this@BasketViewModel.basket.postValue(basket)
                        // A quantity change on the same product is tracked with the old and new
                        // quantities. A product swap passes the old ID to trackProductIdAdded and
                        // reports the new item as a single add-to-cart.
                        if (oldProductId == newProductId) {
                            basketRepo.trackItemChange(item, previousQuantity, newQuantity, basket.order_total)
                        } else {
                            basketRepo.trackProductIdAdded(oldProductId)
                            basketRepo.sendSingleAddToCartToAnalytics(item, basket.order_total)
                        }
                    }, {
                        retryAction = { editItem(productItemIdToRemove, oldProductId, newProductId, previousQuantity, newQuantity) }
                        errorEvent.postValue(Resource(it))
                        loadingState.value = State.LOADING_OFF
                    })
        }
    }

    /**
     * Sends a one-element list to addItemsToBasket. On success, addedProductName carries the name
     * of the returned line whose product_id matches, or null if none matches.
     */
    fun addToBasket(productId: String, quantity: Int) {
        viewModelScope.launch {
            loadingState.value = State.LOADING_ON
            val productItem = ProductItem().apply {
                this.product_id = productId
                this.quantity = quantity
            }
            basketRepo.addItemsToBasket(
                    arrayListOf(productItem)
            ).subscribe({
                basket.postValue(it)
                if (it?.product_items.isNullOrEmpty()) {
                    loadingState.value = State.EMPTY
                } else {
                    // The basketUpdate event fires only when the returned basket still has lines.
                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                    loadingState.value = State.LOADING_OFF
                    addedProductName.value = Resource((it?.product_items?.find { it.product_id == productId }?.product_name))
                }
            }, {
                CrashLogger.d(it)
                retryAction = { addToBasket(productId, quantity) }
                errorEvent.postValue(Resource(it))
                fetchInProgress = false
                loadingState.value = State.LOADING_OFF
            })
        }
    }

    /**
     * Sends the line to addProductItem and treats the result as a removal. It records
     * trackAddedItem and, when both values are present, removal analytics against the returned
     * basket.
     */
    fun deleteProduct(productItem: ProductItem) {
        viewModelScope.launch {
            loadingState.value = State.LOADING_ON
            basketRepo.addProductItem(productItem).subscribe({
                basket.postValue(it)
                HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                basketRepo.trackAddedItem(productItem)
                if (it?.product_items.isNullOrEmpty()) {
                    loadingState.value = State.EMPTY
                } else {
                    loadingState.value = State.LOADING_OFF
                }
                // Removal analytics are sent only when both the basket and the app language are
                // non-null.
                BrandUtils.runIfAllNonNull(it, settingsRepo.appLanguage) { basket, language ->
                    Analytics.trackRemoveFromBasket(productItem, basket, language)
                }
            },{
                errorEvent.postValue(Resource(it))
                retryAction = { deleteProduct(productItem) }
                loadingState.value = State.LOADING_OFF
            })
        }
    }

    /**
     * Refreshes without the full-screen loader, so loadingState shows REFRESHING instead.
     */
    fun refreshBasket() {
        fetchBasket(false)
    }

    /**
     * Does nothing when settingsRepo has no username or a fetch is already running. Otherwise it
     * shows the full-screen loader or the refresh indicator, as the caller asks.
     */
    fun fetchBasket(fullscreenLoading: Boolean = true) {
        viewModelScope.launch {
            if (!settingsRepo.hasUsername() || fetchInProgress) {
                return@launch
            }
            fetchInProgress = true
            if (fullscreenLoading) {
                loadingState.value = State.LOADING_ON
            } else {
                loadingState.value = State.REFRESHING
            }
            // When a thrift-plus SKU exists, its product details load alongside the basket. A
            // failure there is only logged and does not change loadingState or errorEvent.
            productRepo.getThriftPlusSku()?.let {
                productRepo.getProductDetails2(it).subscribe({
                    product.value = it
                }, {
                    CrashLogger.d(it)
                })
            }
            basketRepo.getBasket().subscribe({
                fetchInProgress = false
                basket.postValue(it)
                // The fetched basket is also handed to storeBasket, besides being posted to the
                // UI.
                basketRepo.storeBasket(it)
                if (it?.product_items.isNullOrEmpty()) {
                    loadingState.value = State.EMPTY
                } else {
                    loadingState.value = State.LOADING_OFF
                }
            }, {
                CrashLogger.d(it)
                retryAction = { fetchBasket(fullscreenLoading) }
                errorEvent.postValue(Resource(it))
                fetchInProgress = false
                loadingState.value = State.LOADING_OFF
            })
        }
    }

    /**
     * A cached policy in PricingPolicyStore wins, and the network is used only when nothing is
     * cached. Either source is posted only when c_JSONData is non-empty, so a cached entry with
     * empty JSON posts nothing and fetches nothing.
     */
    fun loadPricingPolicy() {
        viewModelScope.launch {
            val cachedValue = PricingPolicyStore.load()
            if (cachedValue != null) {
                PricingPolicyStore.load()?.let {
                    if (!it.c_JSONData.isNullOrEmpty()) {
                        pricingPolicy.postValue(Resource(it))
                    }
                }
            } else {
                contentAssetRepo.fetchPricingInfo().subscribe({ asset ->
                    if (!asset.c_JSONData.isNullOrEmpty()) {
                        // Only a policy with JSON data is stored, so an empty response is fetched
                        // again on the next call.
                        PricingPolicyStore.store(asset)
                        pricingPolicy.postValue(Resource(asset))
                    }
                }, {
                    CrashLogger.d(it)
                })
            }
        }
    }

    fun loadContentAsset() {
        viewModelScope.launch {
            // startWith emits a default ContentSlot before the fetched slot, so promoMessage is
            // posted once for that default and again when the fetch returns.
            contentAssetRepo.fetchSlot("app-bag-global")
                    .toObservable()
                    .startWith(ContentSlot())
                    .subscribe({ slot ->
                        if (slot.slotIds.isNotEmpty()) {
                            // Only the first slot ID is used as the message; an empty list posts
                            // null.
                            promoMessage.postValue(slot.slotIds[0])
                        } else {
                            promoMessage.postValue(null)
                        }
                    }, { throwable ->
                        CrashLogger.d(throwable)
                    })
        }
    }

    /**
     * Sends the line through addProductToBasket and posts the returned basket. This method does
     * not touch the wishlist itself.
     */
    fun moveFromCartToWishlist(productItem: ProductItem) {
        viewModelScope.launch {
            loadingState.value = State.LOADING_ON
            basketRepo.addProductToBasket(productItem).subscribe({
                basket.postValue(it)
                HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                loadingState.value = if (it.product_items.isNullOrEmpty()) {
                    State.EMPTY
                } else {
                    State.LOADING_OFF
                }
            }, { throwable ->
                loadingState.value = State.LOADING_OFF
                retryAction = { moveFromCartToWishlist(productItem) }
                errorEvent.postValue(Resource(throwable))
            })
        }
    }

    /**
     * Fetches the wishlist on the IO scheduler and handles the result on the main thread. On
     * success it stores the wishlist in FeatureFlags and sends a wishListUpdate event; errors are
     * only logged.
     */
    fun updateWishlistCounter() {
        viewModelScope.launch {
            wishlistRepo.getWishlist(false, false)
                    .doOnSuccess {
                        FeatureFlags.setWishlist(it)
                        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .cache()
                    .subscribe({}, { CrashLogger.d(it) })
        }
    }


    /**
     * REFRESHING is set only by a fetchBasket that does not use the full-screen loader. EMPTY
     * means the last handled basket had no lines.
     */
    enum class State {
        LOADING_ON,
        LOADING_OFF,
        REFRESHING,
        EMPTY
    }
}
