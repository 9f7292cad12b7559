/*
 * Runs paged product-list searches and the basket, wishlist, notify-me and pricing actions for a
 * product list page, reporting every outcome through LiveData. Both search paths, by refinements
 * (getProducts) or by text (searchProducts), turn refineFilters into query parameters, query the
 * repository and hand the result to parseProducts. parseProducts posts page 0 to
 * newSearchProductsLiveData and later pages to moreProductsLiveData. pageNumber, hasNextPage,
 * loadingMore and searchTerm are shared between the search calls and loadMoreProducts, which
 * decides which search to repeat. Failures go to errorLiveData, and a retry lambda goes to
 * alertLiveData.
 */
package com.lanvetro.app.shop

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import cache.ContentCache
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import app.core.BrandConfig
import app.config.CoreComponents
import filters.RefineParamsMapper
import kotlinx.coroutines.launch
import logging.CrashLogger
import app.home.nav.HomeNavigator
import app.product.ProductItem2
import app.product.ProductRepository
import app.checkout2.BrandUtils
import app.checkout2.Resource
import wishlist.WishlistRepo

class ProductsViewModel(private val productRepo: ProductRepository,
                        private val wishlistRepo: WishlistRepo,
                        private val settingsRepo: SettingsRepo,
                        private val basketRepo: BasketRepo,
                        private val homeRepo: HomeRepo,
                        private val contentAssetRepo: ContentAssetRepo) : BaseViewModel() {

    /**
     * Values posted to loadingState: LOADING_ON and LOADING_OFF bracket requests, and the others
     * report one outcome each.
     */
    enum class State {
        LOADING_ON,
        LOADING_OFF,
        NO_VISUAL_SEARCH_RESULTS,
        ADD_TO_BASKET_SUCCESS,
        ADD_TO_WISHLIST_SUCCESS,
        REFRESHING,
        NOTHING_FOUND
    }

    /**
     * Cached copy of the repository's row type, filled lazily by resolveRowType and written by
     * setRowType.
     */
    private var rowType: RowType? = null
    /**
     * When non-null, the first successful searchProducts result is passed to trackSearch along
     * with this term.
     */
    var lastSearchTerm: String? = null
    /**
     * Makes trackSearch run once per search; setFiltersChanged(true) clears it so the next search
     * is tracked again.
     */
    var searchResultsSaved: Boolean = false
    var savedListState: Parcelable? = null
    /**
     * Zero-based page to request; 0 makes parseProducts treat the result as a new search,
     * loadMoreProducts increments it and resetPagination sets it back to 0.
     */
    var pageNumber: Int = 0
    /**
     * While false, parseProducts resets resultOffset to 0 and copies results.total into
     * totalCount.
     */
    var paginationReset = false
    /**
     * Set by parseProducts from whether the result has a next link; loadMoreProducts does nothing
     * once it is false.
     */
    var hasNextPage = true
    var resultOffset = 0
    var totalCount = 0
    var totalResults = 0
    /**
     * Keeps loadMoreProducts from starting a second page request; both searches set it, and it is
     * cleared on failure or by clearLoadingMore.
     */
    private var loadingMore = false
    /**
     * Last term passed to searchProducts; while non-null, loadMoreProducts pages the text search
     * instead of getProducts.
     */
    private var searchTerm: String? = null
    /**
     * Attribute id to selected values; "cgid" holds the category ids, and RefineParamsMapper turns
     * the map into request parameters.
     */
    var refineFilters: HashMap<String, HashSet<String>> = HashMap()

    val moreProductsLiveData = MutableLiveData<Resource<List<ProductItem2>>>()
    val newSearchProductsLiveData = MutableLiveData<Resource<List<ProductItem2>>>()
    val searchResultLiveData = MutableLiveData<ProductSearchResult>()
    val loadingState = MutableLiveData<State>()
    val errorLiveData = MutableLiveData<Resource<Throwable>>()
    /**
     * Holds a lambda that repeats the failed call, so an observer can offer a retry.
     */
    val alertLiveData = MutableLiveData<() -> Unit>()
    var sortingOptions = MutableLiveData<PDPProduct.SortingOptions>()
    val wishlistStatusLiveData = MutableLiveData<Resource<Boolean>>()
    /**
     * True while a further page loads; the searches skip posting LOADING_ON while it is true.
     */
    var loadingMoreLiveData = MutableLiveData<Boolean>()
    /**
     * Basket line for the repository's ThriftPlus sku, loaded by loadSelectedItem and replaced by
     * updateBasketItem.
     */
    val selectedItemLiveData = MutableLiveData<ProductItem>()
    val pricingLiveData = MutableLiveData<Resource<ContentAssetResult>>()

    /** Items matching the filters chosen in the filter sheet; 0 before any filtering. */
    var calculatedPage = 0

    /** The filtered item count before the latest filter change. */
    var previousItemCount = 0

    /** Filters chosen beyond the category, as the filter sheet counts them. */
    var activeAdvancedFilters = 0
        private set

    fun setActiveAdvancedFilters(count: Int) {
        activeAdvancedFilters = count
    }

    fun updateFilteredCount(count: Int) {
        // The old count is shifted first: counts 40 then 12 leave previousItemCount 40 and
        // calculatedPage 12.
        previousItemCount = calculatedPage
        calculatedPage = count
    }

    /** Changed filters make a new search, which is tracked again. */
    fun setFiltersChanged(changed: Boolean) {
        // Passing false leaves the flag as it is.
        if (changed) searchResultsSaved = false
    }

    /** The title shows the filtered count beside the total only while filters are active. */
    fun showPageCount(): Boolean = hasActiveRefinements()

    @SuppressLint("NewApi")
    fun getProducts() {
        viewModelScope.launch {
            // During paging the loading-more indicator is already showing, so LOADING_ON is not
            // posted.
            if (loadingMoreLiveData.value != true) {
                loadingState.postValue(State.LOADING_ON)
            }
            loadingMore = true
            val refineParams = getRefineParams()
            // Requests the current pageNumber with the sort id of the selected sorting option, or
            // null when none is selected.
            productRepo.searchProducts(refineParams, null, pageNumber, sortingOptions.value?.id)
                    .subscribeOn(CoreComponents.scheduler())
                    .subscribe({
                        parseProducts(it)
                        // Product-list analytics are sent only when an app language is set.
                        settingsRepo.appLanguage?.also { language ->
                            Analytics.trackProductList(refineFilters, it, language)
                        }

                    }, {
                        CrashLogger.log(it)
                        loadingState.value = State.LOADING_OFF
                        errorLiveData.value = Resource(it)
                        // The retry repeats getProducts with the same pageNumber, since the
                        // failure leaves it unchanged.
                        alertLiveData.postValue { getProducts() }
                        loadingMore = false
                    })
        }
    }

    fun getListOfSkusFromVisualSearch(model: VisualSearchPLPModel?) {
        viewModelScope.launch {
            loadingState.value = State.LOADING_ON
            val refineParams = getRefineParams()
            productRepo.searchProducts(refineParams, null, pageNumber, sortingOptions.value?.id)
                    .subscribeOn(CoreComponents.scheduler())
                    .subscribe({
                        // A zero count reports NO_VISUAL_SEARCH_RESULTS instead of parsing; a null
                        // result still goes to parseProducts, which posts NOTHING_FOUND.
                        if (it?.count == 0) {
                            loadingState.value = State.NO_VISUAL_SEARCH_RESULTS
                        } else {
                            parseProducts(it)
                        }
                    }, {
                        CrashLogger.log(it)
                        loadingState.value = State.LOADING_OFF
                        errorLiveData.value = Resource(it)
                        alertLiveData.postValue { getProducts() }
                    })

        }
    }

    private fun getRefineParams(): Map<String, String> {
        return RefineParamsMapper.toQueryParams(refineFilters)
    }

    /**
     * Reads the pricing policy from ContentCache first and only fetches when the cache returns
     * null. A cached entry with empty JSON posts nothing and triggers no fetch. A fetched result
     * is cached and posted only when its JSON is non-empty.
     */
    fun getPricingPolicy() {
        viewModelScope.launch {
            ContentCache.getPricingPolicy()?.also {
                ContentCache.getPricingPolicy()?.let { cached ->
                    if (!cached.c_JSONData.isNullOrEmpty()) {
                        pricingLiveData.value = Resource(cached)
                    }
                }
            } ?: run {
                contentAssetRepo.fetchPricingInfo()
                        .subscribe({
                            if(!it.c_JSONData.isNullOrEmpty()){
                                ContentCache.setPricingPolicy(it)
                                pricingLiveData.value = Resource(it)
                            }
                        }, {
                            CrashLogger.log(it)
                        })
            }
        }
    }

    /**
     * Concatenates every model's skus in list order; an empty list gives an empty result.
     */
    fun getSkusFromVisualSearch(model: List<VisualSearchPLPModel>): List<String> {
        val skusList: MutableList<String> = arrayListOf()
        for (i in model.indices) skusList.addAll(model[i].skus)
        return skusList
    }

    /**
     * Seeds refineFilters only when it is empty, so selections made earlier survive. "cgid" gets
     * the non-null ids among the two arguments, for example ("shoes", null) gives {"shoes"}. Each
     * extra filter becomes a one-value set and overwrites any earlier entry with the same key.
     */
    fun initRefineOptions(categoryId: String?,
                          categoryForSearchTerm: String?,
                          extraFilters: Map<String, String>) {
        viewModelScope.launch {
            if (refineFilters.isEmpty()) {
                refineFilters["cgid"] = HashSet(listOfNotNull(categoryId, categoryForSearchTerm))
                extraFilters.entries.forEach { entry ->
                    refineFilters[entry.key] = HashSet(setOf(entry.value))
                }
            }
        }
    }

    /**
     * A null from the repository is not cached, so the next call asks the repository again.
     */
    fun resolveRowType(): RowType? {
        if (rowType == null) {
            rowType = productRepo.rowType
        }
        return rowType
    }

    fun setRowType(type: RowType?) {
        // A null type throws here before anything is saved.
        productRepo.saveRowType(type!!)
        rowType = type
    }

    fun parseProducts(results: ProductSearchResult?, searchQueryContainsColor: Boolean = false) {
        viewModelScope.launch {
            CrashLogger.log("PLP Parse Products")
            // The wishlist is refreshed only for a signed-in user.
            if (settingsRepo.hasUsername()) {
                wishlistRepo.refreshWishlist()
            }
            // Set before the hits are checked, so an empty result also stops further paging when
            // it has no next link.
            hasNextPage = results?.next != null
            if (results != null && !results.hits.isNullOrEmpty()) {
                results.hits?.forEach { productSearchHit ->
                    when {
                        // A colour search term forces the represented colour on; otherwise it is
                        // used only while refinements beyond category and ID are active.
                        searchQueryContainsColor -> productSearchHit.useRepresentedColorId = true
                        else -> productSearchHit.useRepresentedColorId = hasActiveRefinements()
                    }
                }
                // Page 0 replaces the list, while later pages are appended through
                // moreProductsLiveData.
                if (pageNumber == 0) {
                    CrashLogger.log("PLP new search")
                    newSearchProductsLiveData.value = Resource(results.hits.orEmpty())
                } else {
                    when {
                        // Clears the loading-more indicator now that the extra page has arrived.
                        loadingMoreLiveData.value == true -> loadingMoreLiveData.value = false
                    }
                    CrashLogger.log("PLP More products")
                    moreProductsLiveData.value = Resource(results.hits.orEmpty())
                }
                results.hits?.also {
                    productRepo.trackSearchHits(it, pageNumber)
                }
                if (!paginationReset) {
                    resultOffset = 0
                    totalCount = results.total
                }
                searchResultLiveData.value = results
                loadingState.value = State.LOADING_OFF
            } else {
                // A null result or one with no hits posts NOTHING_FOUND and leaves the other
                // LiveData unchanged.
                loadingState.value = State.NOTHING_FOUND
            }
        }
    }

    fun loadMoreProducts() {
        viewModelScope.launch {
            // Skipped while a request is in flight or after the last page. For example, pageNumber
            // 2 becomes 3 before the request is made.
            if (!loadingMore && hasNextPage) {
                CrashLogger.log("PLP Load more")
                loadingMore = true
                loadingMoreLiveData.postValue(true)
                ++pageNumber
                // A stored search term means the list came from a text search, so that search is
                // repeated for the next page.
                if (searchTerm != null) {
                    searchProducts(searchTerm)
                } else {
                    getProducts()
                }
            }
        }
    }

    /**
     * Only the page number is reset; hasNextPage, loadingMore and the totals keep their values.
     */
    fun resetPagination() {
        viewModelScope.launch {
            pageNumber = 0
        }
    }

    /**
     * Replaces the selected basket line with newId at the given quantity; nothing is requested
     * when no line is selected.
     */
    fun updateBasketItem(newId: String, quantity: Int) {
        val productItem = ProductItem()
        productItem.product_id = newId
        productItem.quantity = quantity
        loadingState.value = State.LOADING_ON
        selectedItemLiveData.value?.also {
            compositeDisposable.add(basketRepo.replaceBasketItem(it.item_id, productItem)
                    .subscribe({
                        // From the returned basket, the line matching the ThriftPlus sku becomes
                        // the selection, or null if none matches. Without a sku the selection is
                        // left as it was.
                        productRepo.getThriftPlusSku()?.let { sku ->
                            selectedItemLiveData.postValue(it.product_items?.firstOrNull { it.product_id == sku })
                        }
                        loadingState.value = State.LOADING_OFF
                    }, {
                        CrashLogger.log(it)
                        errorLiveData.value = Resource(it)
                        loadingState.value = State.LOADING_OFF
                    }))
        }

    }

    fun loadSelectedItem() {
        val thriftPlusSku = productRepo.getThriftPlusSku()
        // Looked up only for a signed-in user when the repository has a ThriftPlus sku.
        if (settingsRepo.hasUsername() && thriftPlusSku != null) {
            compositeDisposable.add(basketRepo.findBasketItem(thriftPlusSku)
                    .subscribe({
                        selectedItemLiveData.postValue(it)
                    }, {
                        CrashLogger.log(it)
                    }))
        }
    }

    fun searchProducts(searchTerm: String?) {
        // Stored before the request, so loadMoreProducts and the retry lambda repeat this term.
        this.searchTerm = searchTerm
        viewModelScope.launch {
            if (loadingMoreLiveData.value != true) {
                loadingState.postValue(State.LOADING_ON)
            }
            loadingMore = true
            val refineParams = getRefineParams()
            productRepo.searchProductsRefined(searchTerm, refineParams, sortingOptions.value?.id, pageNumber)
                    .subscribeOn(CoreComponents.scheduler())
                    .subscribe({ searchResult ->
                        val originalSearchTerm = lastSearchTerm
                        when {
                            // Tracks the stored lastSearchTerm, not the term just searched, and
                            // only once until searchResultsSaved is cleared.
                            originalSearchTerm != null && !searchResultsSaved -> {
                                searchResultsSaved = true
                                productRepo.trackSearch(originalSearchTerm, searchResult?.hits)
                            }

                        }
                        // Checks whether any word of the search term is one of the colour refinement values
                        var searchTermIsColor = false
                        // Each space-separated word is compared case-insensitively with the values
                        // of the "c_color" refinement. For example, "red dress" with a value "Red"
                        // marks the term as a colour.
                        searchTerm?.split(" ")?.forEach { word ->
                            val refinementsColors = searchResult?.refinements?.firstOrNull { refinementsItem ->
                                refinementsItem.attribute_id == "c_color"
                            }
                            // After the first match the remaining words are not compared.
                            if (!searchTermIsColor) {
                                val findColor = refinementsColors?.values?.map { it.value }?.firstOrNull { refineColor ->
                                    refineColor?.lowercase() == word.lowercase()
                                }
                                searchTermIsColor = !findColor.isNullOrEmpty()
                            }
                        }
                        parseProducts(searchResult, searchTermIsColor)
                        // Search analytics are sent only when the result, the term and the app
                        // language are all non-null.
                        BrandUtils.runIfAllNonNull(searchResult, searchTerm, settingsRepo.appLanguage) { result, term, language ->
                            Analytics.trackSearchResults(result, term, language)
                        }
                    }, {
                        CrashLogger.log(it)
                        loadingState.value = State.LOADING_OFF
                        errorLiveData.value = Resource(it)
                        alertLiveData.postValue { searchProducts(searchTerm) }
                        loadingMore = false

                    })
        }
    }

    fun clearLoadingMore() {
        loadingMore = false
    }

    fun notifyMeClicked(product: ProductItem2) {
        viewModelScope.launch {
            // Inside the callback, the scarcity subscription is requested whatever the flag's
            // value, and then the flag is posted.
            homeRepo.onNotifyClicked(NotifyMeHelper.TYPE.ITEM, product.productId) { isToBeNotify ->
                productRepo.createScarcitySubscription(product.productId, NotifyMeHelper.TYPE.ITEM, SubscriptionLocation.PLP)
                wishlistStatusLiveData.postValue(Resource(isToBeNotify))
            }
        }
    }

    /**
     * Works on a copy, so refineFilters keeps its "cgid" and "ID" entries. For example, {cgid:{x},
     * c_size:{}} gives false, and adding c_color:{red} gives true.
     */
    fun hasActiveRefinements(): Boolean {
        // The category and ID filters do not count as refinements
        val refinements = HashMap(refineFilters)
        refinements.remove("cgid")
        refinements.remove("ID")

        val simpleRefinements = LinkedHashMap<String, HashSet<String>>()
        for ((key, value1) in refinements) {
            if (value1.size > 0) {
                simpleRefinements[key] = value1
            }
        }

        return simpleRefinements.isNotEmpty()
    }

    fun addItemToBasket(productId: String, basket: Basket) {
        viewModelScope.launch {
            when {
                // Premier cannot be added when the basket already holds it
                productId.equals(BrandConfig.loyaltyProgram, ignoreCase = true) && basket.hasPremierInBasket() -> {
                    errorLiveData.value = Resource(basketRepo.createAlreadyInBagError())
                    loadingState.value = State.LOADING_OFF
                }
                else -> {
                    val products = ArrayList<ProductItem>()
                    val productItem = ProductItem()
                    productItem.product_id = productId
                    productItem.quantity = 1
                    products.add(productItem)

                    basketRepo.addItemsToBasket(products).subscribe({
                        // Observers see LOADING_OFF and then ADD_TO_BASKET_SUCCESS, in that order.
                        loadingState.value = State.LOADING_OFF
                        loadingState.value = State.ADD_TO_BASKET_SUCCESS
                    }, {
                        CrashLogger.log(it)
                        errorLiveData.value = Resource(it)
                        loadingState.value = State.LOADING_OFF
                    })
                }
            }
        }
    }

    /**
     * The basket is fetched first because addItemToBasket needs it for the loyalty check; a null
     * basket adds nothing.
     */
    fun addToBasket(productId: String) {
        viewModelScope.launch {
            basketRepo.getBasket().subscribe({
                it?.also {
                    addItemToBasket(productId, it)
                }

            }, {
                CrashLogger.log(it)
                errorLiveData.value = Resource(it)
                loadingState.value = State.LOADING_OFF
                alertLiveData.postValue { addToBasket(productId) }
            })

        }
    }

    fun removeFromWishList(productId: String) {
        viewModelScope.launch {
            // The outcome is not reported through any LiveData.
            wishlistRepo.removeProduct(productId)
        }
    }

    fun addToWishList(productId: String) {
        viewModelScope.launch {
            wishlistRepo.addProduct(productId)
                    .subscribe({
                        // On success a wishListUpdate navigation event goes out before the success
                        // state is posted.
                        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
                        loadingState.value = State.ADD_TO_WISHLIST_SUCCESS
                    },
                            {
                                CrashLogger.log(it)
                                errorLiveData.postValue(Resource(it))
                                alertLiveData.postValue { addToWishList(productId) }
                            })

        }
    }

}
