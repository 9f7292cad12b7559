/*
 * Backs the wishlist screen: it loads the signed-in customer's wishlist, removes, replaces and
 * deletes its items, moves one or all items into the basket, and fetches the pricing policy, a
 * content slot and visual search results. Each action sets state to LOADING_ON, launches a
 * coroutine that subscribes to an Rx call on a repository, and posts the result or the Throwable
 * to the LiveData fields the screen observes. Most edits finish by calling getWishlist, which
 * reloads the list, hands it to FeatureFlags and sends a wishListUpdate through HomeNavigator.
 * Item edits need a wishlist id from FeatureFlags or from the wishlist field, so a list must
 * already be loaded.
 */
package com.lanvetro.app.wishlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import cache.ContentCache
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import kotlinx.coroutines.launch
import app.home.nav.HomeNavigator
import app.product.ProductRepository
import wishlist.WishlistRepo
import gb.FeatureFlags
import timber.log.Timber
import app.checkout2.Resource
import app.checkout2.BrandUtils.runIfAllNonNull

/**
 * compositeDisposable, used by several methods below, comes from BaseViewModel.
 */
class WishlistViewModel(
    val contentAssetRepo: ContentAssetRepo,
    private val wishlistRepo: WishlistRepo,
    private val basketRepo: BasketRepo,
    val productRepo: ProductRepository,
    private val settingsRepo: SettingsRepo
) : BaseViewModel() {

    /**
     * Drives the loading indicator and the empty view; only getWishlist sets EMPTY_WISHLIST.
     */
    enum class State { LOADING_ON, LOADING_OFF, EMPTY_WISHLIST }
    /**
     * Posted, wrapped in Resource, by addAllToBasket and addItemToBasket; in addAllToBasket,
     * GENERAL_ERROR means an item whose base price is not above zero.
     */
    enum class Popup {
        GENERAL_ERROR,
        SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET,
        SOME_ITEMS_NO_LONGER_AVAILABLE,
        PREMIER_IS_IN_BASKET
    }

    /**
     * Holds the first id of the slot from loadContentSlot, or null when the slot has no ids or the
     * fetch failed.
     */
    val slotContent = MutableLiveData<String>()
    /**
     * The last list loaded by getWishlist; deleteItemsFromWishlist takes the list id from here.
     */
    val wishlist = MutableLiveData<CustomerProductList>()
    val state = MutableLiveData<State>()
    val popup = MutableLiveData<Resource<Popup>>()
    /**
     * Counts the items just removed, not the list size: the number of deleted ids, or 1 from
     * removeFromWishList.
     */
    val itemCount = MutableLiveData<Int>()
    /**
     * Items just moved to the basket, either all passed to addAllToBasket or the single item from
     * addItemToBasket.
     */
    val wishlistItems = MutableLiveData<Resource<List<CustomerProductListItem>>>()
    val visualSearchResults = MutableLiveData<Resource<ArrayList<VisualSearchPLPModel>>>()
    val error = MutableLiveData<Resource<Throwable>>()
    val contentAsset = MutableLiveData<Resource<ContentAssetResult>>()

    /**
     * wishlist must already hold a loaded list, because the !! below throws inside the launched
     * coroutine when it is null.
     */
    fun deleteItemsFromWishlist(productListItemsIds: List<String>) {
        state.setValue(State.LOADING_ON)
        viewModelScope.launch {
            val wishlistId = wishlist.value!!.id
            // ignoreElement turns the response into a Completable, so only success or failure
            // reaches the callbacks.
            wishlistRepo.deleteItems(wishlistId, productListItemsIds).ignoreElement().subscribe({
                // Deleting three ids posts 3, then the list is reloaded, and that reload clears
                // the loading state.
                itemCount.postValue(productListItemsIds.size)
                getWishlist(true)
            }, {
                state.setValue(State.LOADING_OFF)
                error.postValue(Resource(it))
            })
        }
    }

    fun getPricingPolicy() {
        viewModelScope.launch {
            // The cached pricing policy is used when present; otherwise it is fetched and cached
            val localContent = ContentCache.getPricingPolicy()
            // On a cache hit the entry is posted only when its c_JSONData is non-empty; a cached
            // entry with empty JSON posts nothing and does not trigger a fetch.
            if (localContent != null) {
                ContentCache.getPricingPolicy()?.let { cached ->
                    if (!cached.c_JSONData.isNullOrEmpty()) {
                        contentAsset.postValue(Resource(cached))
                    }
                }
            } else {
                // A fetched policy is cached and posted only when its JSON is non-empty; failures
                // are only logged and leave contentAsset unchanged.
                contentAssetRepo.fetchPricingInfo().subscribe({
                    if (!it.c_JSONData.isNullOrEmpty()) {
                        ContentCache.setPricingPolicy(it)
                        contentAsset.postValue(Resource(it))
                    }
                }, { Timber.e(it) })
            }
        }
    }

    fun getWishlist(refresh: Boolean = false) {
        // Without a username nothing is loaded and state is left as it was.
        if (settingsRepo.hasUsername()) {
            state.setValue(State.LOADING_ON)
            viewModelScope.launch {
                compositeDisposable.add(wishlistRepo.getWishlist(true, true).subscribe({ r ->
                    FeatureFlags.setWishlist(r)
                    // Posted before the checks below, so observers also receive a null or empty
                    // list.
                    wishlist.postValue(r)
                    // A null list, null items or an empty item list all count as empty.
                    if (r == null || r.customer_product_list_items == null || r.customer_product_list_items.isEmpty()) {
                        state.setValue(State.EMPTY_WISHLIST)
                    } else {
                        state.setValue(State.LOADING_OFF)
                    }

                    // Sent after every successful load, including an empty one.
                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
                }, {
                    error.postValue(Resource(it))
                    state.setValue(State.LOADING_OFF)
                }))
            }
        }
    }

    fun loadContentSlot(contentSlotId: Int) {
        // Only 1 and 2 map to a slot; any other id returns before a request is made.
        val slotId: String = when (contentSlotId) {
            1 -> "app-wishlist-thumbnail-global"
            2 -> "app-wishlist-global"
            else -> return
        }
        viewModelScope.launch {
            // onErrorReturnItem swaps a failure for an empty ContentSlot, so the subscriber posts
            // null instead of an error.
            contentAssetRepo.fetchSlot(slotId, true, true)
                .onErrorReturnItem(ContentSlot(slotId, emptyList())).subscribe { response ->
                    val ids = response?.slotIds
                    if (!ids.isNullOrEmpty()) slotContent.postValue(ids[0])
                    else slotContent.postValue(null)
                }
        }
    }

    /**
     * Pass showItemRemoved as false to skip posting itemCount, as addItemToBasket does; the list
     * id comes from FeatureFlags and the !! throws if none is stored.
     */
    fun removeFromWishList(wishlistItemId: String, showItemRemoved: Boolean = true) {
        state.setValue(State.LOADING_ON)
        viewModelScope.launch {
            val wishListId = FeatureFlags.getWishlistId()!!
            wishlistRepo.removeItem(wishListId, wishlistItemId).ignoreElement().subscribe({
                if (showItemRemoved) itemCount.postValue(1)
                getWishlist(true)
            }, {
                error.postValue(Resource(it))
                state.setValue(State.LOADING_OFF)
            })
        }
    }

    /**
     * Swaps an item by removing the old entry and then adding the new one; when any of the two
     * arguments or the stored wishlist id is null, nothing happens, not even LOADING_ON.
     */
    fun updateItemInWishList(oldWishListItemId: String?, newProductListItem: CustomerProductListItem?) {
        runIfAllNonNull(oldWishListItemId, newProductListItem, FeatureFlags.getWishlistId()) { oldWishListItemId, newProductListItem, wishlistId ->
            state.setValue(State.LOADING_ON)
            val removeFromWishList = wishlistRepo.removeItem(wishlistId, oldWishListItemId)
            val addToWishList = wishlistRepo.addItem(wishlistId, newProductListItem)
            viewModelScope.launch {
                // addItem is subscribed only after the removal succeeds; if the add then fails,
                // the error is posted after the old item has already been removed.
                removeFromWishList.subscribe({
                    compositeDisposable.add(addToWishList.subscribe({
                        getWishlist()
                    }, {
                        Timber.e(it)
                        state.setValue(State.LOADING_OFF)
                        error.postValue(Resource(it))
                    }))
                }, {
                    Timber.e(it)
                    state.setValue(State.LOADING_OFF)
                    error.postValue(Resource(it))
                })
            }
        }
    }

    /**
     * Runs after a successful move of all items: it posts the moved items, announces a basket
     * update, calls FeatureFlags.reset(), fetches the wishlist again, and on success announces
     * another basket update and reloads through getWishlist.
     */
    private fun validateAddAllComplete(productListItems: List<CustomerProductListItem>) {
        wishlistItems.postValue(Resource(productListItems))
        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
        FeatureFlags.reset()
        viewModelScope.launch {
            compositeDisposable.add(wishlistRepo.getWishlist(true, true).subscribe({
                HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                getWishlist()
            }, {
                Timber.e(it)
                state.setValue(State.LOADING_OFF)
            }))
        }
    }

    /**
     * The sku is passed before the image URL; both may be null and are handed on unchanged.
     */
    fun visualSearchForItem(imageUrl: String?, productSku: String?) {
        state.setValue(State.LOADING_ON)
        viewModelScope.launch {
            productRepo.searchVisualProductsInPlp(productSku, imageUrl)
                .subscribe({
                    visualSearchResults.postValue(Resource(it))
                    state.setValue(State.LOADING_OFF)
                }, {
                    state.setValue(State.LOADING_OFF)
                    error.postValue(Resource(it))
                })
        }
    }

    fun addAllToBasket(allProducts: List<CustomerProductListItem>) {
        state.setValue(State.LOADING_ON)
        // This local holds the wishlist id and hides the wishlist property inside this method; it
        // is the id passed to moveItemsToBasket.
        val wishlist = FeatureFlags.getWishlistId()
        if (wishlist != null) {
            viewModelScope.launch {
                compositeDisposable.add(basketRepo.getBasketOrCreate()
                    .subscribe({ basket ->
                        val productItems = ArrayList<ProductItem>()
                        var isAdded = true
                        // Items are checked in order: base price above zero, then an id fix for
                        // single-size products, then size selected, then the premier clash, then
                        // orderability; the first failure posts its popup.
                        allProducts.forEach { customerProductListItem ->
                            if (customerProductListItem.product.c_basePrice!! > 0) {
                                // A product with a single size gets its id built from that size and its colour
                                if (customerProductListItem.product.sizeVariants.size == 1) {
                                    // For a product whose only size variant is M, the colour comes
                                    // from selectedColorId, or from c_defaultColor when that is
                                    // empty, and product_id becomes buildId(M, colour); when no
                                    // colour is found the id is left unchanged.
                                    customerProductListItem.product.let { product ->
                                        val size = product.sizeVariants.first().value
                                        var selectedColor: String? = product.selectedColorId
                                        if (selectedColor.isNullOrEmpty()) selectedColor =
                                            product.c_defaultColor?.value
                                        runIfAllNonNull(selectedColor, size) { color, size ->
                                            customerProductListItem.product_id = product.buildId(size, color)
                                        }
                                    }
                                }
                                if (customerProductListItem.isSizeSelected()) {
                                    when {
                                        // A premier item fails only when the basket already has a
                                        // premier item; non-premier items must also be orderable,
                                        // a check premier items skip.
                                        customerProductListItem.isPremier() && basket.hasPremierInBasket() -> {
                                            popup.postValue(Resource(Popup.PREMIER_IS_IN_BASKET))
                                            isAdded = false
                                        }
                                        !customerProductListItem.isPremier() && !customerProductListItem.isOrderable() -> {
                                            popup.postValue(Resource(Popup.SOME_ITEMS_NO_LONGER_AVAILABLE))
                                            isAdded = false
                                        }
                                        else -> {
                                            // Unlike addItemToBasket, no item_id is set here,
                                            // because removal from the list is done by
                                            // moveItemsToBasket.
                                            productItems.add(ProductItem().apply {
                                                product_id = customerProductListItem.product_id
                                                name = customerProductListItem.product.name
                                                quantity = customerProductListItem.quantity
                                            })
                                        }
                                    }
                                } else {
                                    popup.postValue(Resource(Popup.SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET))
                                    isAdded = false
                                }
                            } else {
                                popup.postValue(Resource(Popup.GENERAL_ERROR))
                                isAdded = false
                            }
                            // forEach is inline, so return@subscribe leaves the whole success callback at
                            // the first failing item. For three items where the second has no size
                            // set, only SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET is shown and nothing
                            // is moved, not even the first item.
                            if (!isAdded) {
                                state.setValue(State.LOADING_OFF)
                                return@subscribe
                            }
                        }
                        // Reached only when every item passed, so productItems holds one entry per
                        // item in allProducts.
                        viewModelScope.launch {
                            wishlistRepo.moveItemsToBasket(wishlist, productItems)
                                .subscribe({
                                    validateAddAllComplete(allProducts)
                                    // Analytics receive the order_total of the basket fetched
                                    // before the move.
                                    basketRepo.sendAddToCartToAnalytics(productItems, basket.order_total)
                                }, {
                                    error.postValue(Resource(it))
                                    state.setValue(State.LOADING_OFF)
                                })
                        }
                    }, {
                        error.postValue(Resource(it))
                        state.setValue(State.LOADING_OFF)
                    }))
            }
        }
    }

    fun addItemToBasket(customerProductListItem: CustomerProductListItem) {
        state.setValue(State.LOADING_ON)
        // item_id carries the wishlist item id, so the item can be removed from the list once it
        // is in the basket.
        ProductItem().apply {
            item_id = customerProductListItem.id
            product_id = customerProductListItem.product_id
            name = customerProductListItem.product.name
            quantity = customerProductListItem.quantity
        }.let {
            arrayListOf(it)
        }.let { productList ->
            viewModelScope.launch {
                compositeDisposable.add(basketRepo.getBasketOrCreate()
                    .subscribe({
                        // The list holds exactly one item, so index 0 is the item being added.
                        if (productList[0].isPremier() && it.hasPremierInBasket()) {
                            popup.postValue(Resource(Popup.PREMIER_IS_IN_BASKET))
                            state.setValue(State.LOADING_OFF)
                        } else {
                            compositeDisposable.add(basketRepo.addItemsToBasket(productList)
                                .subscribe({
                                    val item_id = productList[0].item_id
                                    // Passing false keeps itemCount unchanged; removeFromWishList
                                    // sets LOADING_ON and then reloads the list, and the
                                    // LOADING_OFF below is set before that reload finishes.
                                    removeFromWishList(item_id, false)
                                    wishlistItems.postValue(Resource(listOf(customerProductListItem)))
                                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
                                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                                    basketRepo.markBasketUpdated()
                                    state.setValue(State.LOADING_OFF)
                                }, {
                                    state.setValue(State.LOADING_OFF)
                                    error.postValue(Resource(it))
                                    // Both update events are sent even when the add fails, so
                                    // other screens refresh either way.
                                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
                                    HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.basketUpdate))
                                }))
                        }
                    }, {
                        // A failure to get or create the basket ends the action before anything is
                        // added.
                        state.setValue(State.LOADING_OFF)
                        error.postValue(Resource(it))
                    }))
            }
        }
    }
}
