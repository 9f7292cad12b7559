/*
 * Backs a product detail screen: it loads one product, then serves its images, basket entry,
 * wishlist actions, pricing content, product sets and similar or recent items through LiveData
 * fields. Requests are RxJava Singles, mostly started inside viewModelScope, and their results are
 * posted to those fields. Several fields act as shared state between methods: currentProduct is
 * filled by getPDP and read by image parsing, wishlist matching, the calculator and similar-item
 * search; imageMultisets and similarSkus cache fetched data for later calls. Callers should load
 * the product first, then images (addImages, downloadPDPImages), because parsing and the
 * similar-item search read what those steps stored.
 */
package com.lanvetro.app.shop

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper.TYPE
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPImageMultiset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.PDPProduct.ProductImage
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.product.toContentAsset
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.poqstudio.app.platform.lanvetro.R
import common.DeeplinkRepo
import app.checkout2.Resource
import app.checkout2.BrandUtils
import app.core.BrandConfig
import app.content.ContentAssetListener
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import logging.CrashLogger
import app.home.nav.HomeNavigator
import pricing.PricingCache
import app.product.BooPrice
import app.product.ProductMessage
import app.product.ProductRepository
import wishlist.WishlistRepo

/**
 * The four override methods below implement ContentAssetListener callbacks; the other public
 * methods are called directly by the screen.
 */
class ProductViewModel(
    private val productRepo: ProductRepository,
    private  val wishlistRepo : WishlistRepo,
    private  val settingsRepo: SettingsRepo,
    private  val basketRepo: BasketRepo,
    private val homeRepo: HomeRepo,
    private val contentAssetRepo: ContentAssetRepo,
    private val deeplinkRepo: DeeplinkRepo,
    ) : BaseViewModel(), ContentAssetListener {

    /**
     * Carries both main-request states (LOADING_ON/OFF, ERROR_FETCHING_PDP, ADD_TO_BASKET_SUCCESS)
     * and ancillary-panel states, so observers must tell them apart by value.
     */
    val loadingState = MutableLiveData<State>()
    /**
     * Stays null until getProductImages succeeds in downloadPDPImages; after that, later downloads
     * reuse it and skip the request.
     */
    var imageMultisets: List<PDPImageMultiset>? = null
    val productEvent = MutableLiveData<Resource<PDPProduct>>()
    val productSetPrice = MutableLiveData<BooPrice>()
    val productSetList = MutableLiveData<ArrayList<PDPProduct>>()
    val currentProduct = MutableLiveData<PDPProduct>()
    val pdpImageUrls = MutableLiveData<Resource<List<String>>>()
    val visualSearchResults = MutableLiveData<Resource<ArrayList<VisualSearchPLPModel>>>()
    val similarItems = MutableLiveData<Products>()
    val ancillaryContent = MutableLiveData<List<ContentAsset>>()
    val wishlistState = MutableLiveData<ProductMessage>()
    val errorEvent = MutableLiveData<Throwable>()
    var deeplinkUri = MutableLiveData<Resource<Uri>>()
    val basketItem = MutableLiveData<ProductItem?>()
    /**
     * Filled by the first successful visual search and never reset here, so later similar-item
     * builds reuse this list even when given a different sku or image.
     */
    private var similarSkus: List<String>? = null
    var unsupportedDeeplink = MutableLiveData<Resource<String>>()
    /**
     * Separate from compositeDisposable; getRecentlyViewed and getSimilarItems each clear it
     * first, so starting either one disposes a request still running from the other.
     */
    var disposables = CompositeDisposable()

    val recentlyViewed = MutableLiveData<Products>()
    var productImages = MutableLiveData<List<ProductImage>>()
    val notifyEvent = MutableLiveData<Resource<Boolean>>()

    val pricingPolicyLinkAsset = MutableLiveData<Resource<ContentAssetResult>>()
    val pricingPolicyText = MutableLiveData<String>()
    val productCalculatorAsset= MutableLiveData<Resource<ContentAssetResult>>()

    enum class State {
        ERROR_FETCHING_PDP, ANCILLARY_LOADING_ON, ANCILLARY_LOADING_OFF, ADD_TO_BASKET_SUCCESS, LOADING_ON  , LOADING_OFF
    }

    /**
     * True only when a product is loaded, its cheapest promotion has a non-empty callout message,
     * hasProductPromotions() holds and establishmentStatus is not "0"; with no product it is
     * false.
     */
    val hasUnmessagedPromotion: Boolean
        get() {
            return currentProduct.value?.run {
                val hasCalloutMessage: Boolean = !this.cheapestPromotion?.calloutMessage.isNullOrEmpty()
                hasCalloutMessage && hasProductPromotions() && establishmentStatus != "0"
            } ?: false
        }

    fun loadBasketItem() {
        val thriftPlusSku  = productRepo.getThriftPlusSku()
        // Runs only for a signed-in user when a thrift-plus sku exists; otherwise basketItem keeps
        // its previous value.
        if(settingsRepo.hasUsername() && thriftPlusSku != null){
            compositeDisposable.add(
                basketRepo.findBasketItem(thriftPlusSku).subscribe (
                    {
                        basketItem.value = it
                    }, {
                        CrashLogger.log(it)
                    }
                )
            )
        }
    }


    /**
     * Two ids share a style when their first two dash-separated parts match: "A-12-RED" and
     * "A-12-BLUE" give true, "A-12" and "A-13" give false, and an id with no dash gives false.
     */
    fun isSameStyle(productId: String?, currentProductId: String?): Boolean {

        if (productId == null || currentProductId == null) {
            return false
        }

        val arrayProductId = productId.split("-".toRegex()).toTypedArray()
        val arrayCurrentProductId = currentProductId.split("-".toRegex()).toTypedArray()
        return arrayCurrentProductId.size >= 2 && arrayProductId.size >= 2 && arrayProductId[0] == arrayCurrentProductId[0] && arrayProductId[1] == arrayCurrentProductId[1]
    }

    private fun logViewedItemEvent(product: PDPProduct) {
        viewModelScope.launch {
            Analytics.logProductView(product, settingsRepo.appLanguage)
        }
    }

    /**
     * The callback requests the scarcity subscription whatever success is, then posts success as
     * the notify result.
     */
    fun notifyMeClicked(productId: String) {
        viewModelScope.launch {
            homeRepo.onNotifyClicked(TYPE.ITEM, productId) { success ->
                productRepo.createScarcitySubscription(productId, TYPE.ITEM, SubscriptionLocation.PDP)
                notifyEvent.value = Resource(success)
            }
        }
    }

    /**
     * Only links containing the store base URL, with no "page" anywhere and not ending in "pdf",
     * are resolved; anything else, such as a link ending ".pdf", is posted unchanged to
     * unsupportedDeeplink.
     */
    fun handleDeeplink(deeplinkCanonicalUrl: String) {
        if(deeplinkCanonicalUrl.contains(deeplinkRepo.getBaseUrl()) &&
            (!deeplinkCanonicalUrl.contains("page") &&
            !deeplinkCanonicalUrl.endsWith("pdf"))){
            // postValue hands the value to the main thread, so the subscribe callbacks below may
            // run on any thread.
            loadingState.postValue(State.LOADING_ON)
            compositeDisposable.add(
                deeplinkRepo.resolveDeeplink(deeplinkCanonicalUrl).subscribe({
                    loadingState.postValue(State.LOADING_OFF)
                    deeplinkUri.postValue(Resource(it))
                }, { throwable ->
                    loadingState.postValue(State.LOADING_OFF)
                    CrashLogger.log(throwable)
                })
            )
        } else {
            unsupportedDeeplink.postValue(Resource(deeplinkCanonicalUrl))

        }
    }

    /**
     * Collects the image URLs of every multiset matching colorName or the loaded product's
     * selected color, in multiset order, and uses the links of fallbackImages when none match or
     * no multisets were fetched.
     */
    fun parsePDPImageUrls(fallbackImages: List<ProductImage>, titleImageId: String?, colorName: String?) {
        viewModelScope.launch {

            val urls = mutableListOf<String>()

            if (imageMultisets != null) {
                for (multiset in imageMultisets!!) {
                    // currentProduct must be set whenever imageMultisets is non-null, because the
                    // !! here throws otherwise.
                    if (multiset.isColor(colorName) || multiset.isColor(currentProduct.value!!.selectedColorId)) {
                        if (multiset.imageUrls.isNotEmpty()) {
                            urls.addAll(multiset.imageUrls)
                        }
                    }
                }

                // For example, colorName "red" with no red multiset leaves urls empty, so the
                // fallback links are used instead.
                if (urls.isEmpty()) {
                    for (image in fallbackImages) {
                        image.link?.let { urls.add(it) }
                    }
                }
            } else {
                for (image in fallbackImages) {
                    image.link?.let { urls.add(it) }
                }
            }
            // For MENA stores the title image is moved to the front; other stores keep the
            // collected order.
            var urlsWithplus = if (settingsRepo.getStore().isMENA()) filterImagesByTitleId(urls, titleImageId) else urls
            pdpImageUrls.postValue(Resource(urlsWithplus))
        }
    }

    fun deleteWishlistItem(productId: String) {
        compositeDisposable.add(wishlistRepo.removeProduct(productId))
    }


    /**
     * An empty image list is replaced by one image built from the product, so productImages is
     * never set to an empty list here.
     */
    fun addImages(images: List<ProductImage>, product: PDPProduct) {
        viewModelScope.launch {
            if (images.isEmpty()) {
                val list = ArrayList<ProductImage>()
                list.add(productRepo.createProductImage(product))
                productImages.value = list
            }
            else {
                productImages.value = images
            }
        }
    }

    /**
     * Loads the products of a set by id; the set price is recalculated even when data is null,
     * then from whatever list was stored before.
     */
    fun retrieveProductSets(productSetIdList: ArrayList<String>) {
        viewModelScope.launch {
            productRepo.getProductsByIds(productSetIdList).subscribe({
                if (it.data != null) {
                    val list = ArrayList<PDPProduct>()
                    list.addAll(it.data!!)
                    productSetList.value = list
                }
                calculateProductSetPrice()
            }, { throwable ->
                CrashLogger.log(throwable)
            })

        }
    }

    /**
     * Adds one unit of productId; expects the current basket, as fetched by addToBasket, so the
     * loyalty check sees its real contents.
     */
    fun addItemToBasket(productId: String, basket: Basket) {
        viewModelScope.launch {
            // A product id equal to BrandConfig.loyaltyProgram, ignoring case, cannot be added while
            // the basket already holds premier. The premier message is posted as the error
            // instead.
            if (productId.equals(BrandConfig.loyaltyProgram, true)
                && basket.hasPremierInBasket()) {
                errorEvent.postValue(basketRepo.createAlreadyInBagError())
                loadingState.postValue(State.LOADING_OFF)
                return@launch
            }

            val list = ArrayList<ProductItem>()
            val productItem = ProductItem()
            productItem.product_id = productId
            productItem.quantity = 1
            list.add(productItem)

            basketRepo.addItemsToBasket(list).subscribe(
                {
                    // Both states are posted back to back; since LiveData keeps only the latest
                    // pending posted value, observers may receive only ADD_TO_BASKET_SUCCESS.
                    loadingState.postValue(State.LOADING_OFF)
                    loadingState.postValue(State.ADD_TO_BASKET_SUCCESS)
                },
                {
                    CrashLogger.log(it)
                    errorEvent.postValue(it)
                    loadingState.postValue(State.LOADING_OFF)
                }
            )
        }
    }

    /**
     * Entry point for adding to the basket: it turns loading on, fetches the basket, then hands it
     * to addItemToBasket, which ends loading on every path.
     */
    fun addToBasket(productId: String) {
        viewModelScope.launch {
            loadingState.postValue(State.LOADING_ON)

            basketRepo.getBasket().subscribe(
                {
                    addItemToBasket(productId, it)
                },
                {
                    CrashLogger.log(it)
                    errorEvent.postValue(it)
                    loadingState.postValue(State.LOADING_OFF)
                }
            )
        }
    }

    /**
     * Builds a Single of similar products: visual search SKUs from all result models are joined,
     * shuffled and capped at 30, cached in similarSkus, then expanded to full products.
     */
    private fun buildSimilarItemsSingle(skuWithColor: String?, imageUrl: String?): Single<Products> {
        var single = productRepo.searchVisualProducts(skuWithColor, imageUrl)
            .map { visualSearchPLPModels: ArrayList<VisualSearchPLPModel> ->
                val skuStrings = mutableListOf<String>().apply {
                    visualSearchPLPModels.forEach { model ->
                        addAll(model.skus)
                    }
                }
                skuStrings.shuffle()

                // The cap keeps at most 30 entries: 45 SKUs give a random 30, while 12 SKUs are
                // all kept.
                skuStrings.subList(0, kotlin.math.min(skuStrings.size, 30))
            }
            .doOnSuccess { strings ->
                similarSkus = strings
            }
        // Once known, the similar SKUs are reused instead of searching again
        if (similarSkus != null) {
            // Replacing the search Single before anything subscribes means no visual search
            // request is made once SKUs are cached.
            single = Single.just(
                similarSkus!!.toMutableList()
            )
        }
        return single.flatMap { skus: MutableList<String> ->
            productRepo.getProductsBySkus(skus,
                "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", true)
        }
    }

    fun saveProductId(productId: String) {
        productRepo.addToProductHistory(productId)
    }

    /**
     * A successful add sends a wishListUpdate navigation event so other screens can refresh;
     * failures are only logged.
     */
    fun addToWishlist(productId: String) {
        viewModelScope.launch {
            wishlistRepo.addProduct(productId).subscribe({
                HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.wishListUpdate))
            },{
                CrashLogger.log(it)
            })
        }
    }

    fun postSelectedProduct(product: PDPProduct) {
        productEvent.postValue(Resource(product))
    }

    /**
     * Uses the cached multisets if present; otherwise fetches them by the loaded product's
     * masterId. When no product is loaded nothing is fetched and pdpImageUrls is not posted.
     */
    fun downloadPDPImages(fallbackImages: List<ProductImage>, titleImageId: String?, colorName: String?) {
        viewModelScope.launch {
            if (imageMultisets != null) {
                parsePDPImageUrls(fallbackImages, titleImageId, colorName)
            } else {
                currentProduct.value?.let { product ->
                    compositeDisposable.add(productRepo.getProductImages(product.masterId).subscribe({
                        imageMultisets = it
                        parsePDPImageUrls(fallbackImages, titleImageId, colorName)
                    }, {
                        //Fall back to default product images
                        parsePDPImageUrls(fallbackImages, titleImageId, null)
                    }))
                }
            }
        }
    }

    /**
     * Sums base and promo prices over the set, counting missing prices as 0, and takes the
     * currency of the last product. Example: bases 20 and 30 with promos null and 25 give base 50
     * and promo 25; a total of 0 becomes null, and an empty list gives both null with currency "".
     */
    private fun calculateProductSetPrice() {
        viewModelScope.launch {
            var setPrice = 0.0
            var nowSetPrice = 0.0
            var currency: String? = ""

            productSetList.value?.forEach {
                setPrice += it.basePrice ?: 0.0
                nowSetPrice += it.promoPrice ?: 0.0
                currency = it.currency
            }

            productSetPrice.value = BooPrice(
                base = if (setPrice > 0.0) setPrice else null,
                promo = if (nowSetPrice > 0.0) nowSetPrice else null,
                currency = currency.orEmpty()
            )
        }
    }

    /**
     * updatedProduct's id must be in productSetList when the list is set, since first throws
     * NoSuchElementException if no product matches.
     */
    fun updateProduct(updatedProduct: PDPProduct) {
        viewModelScope.launch {
            productSetList.value?.first { it.id == updatedProduct.id }?.selectedColorId = updatedProduct.selectedColorId
            calculateProductSetPrice()
        }
    }

    /**
     * Example: urls [a, b, T, c] with T matching the title id become [T, a, b, T, c], then the
     * copy at index 2+1 is removed, giving [T, a, b, c]; with no match the list is copied
     * unchanged.
     */
    private fun filterImagesByTitleId(urls: List<String>, baseImageId: String?): ArrayList<String>{
        // Moves the title image to the front of the list and drops its former position
        val finalUrl = ArrayList<String>()
        var filteredUrl = -1
        for (index in urls.indices) {
            if (urls[index].contains(productRepo.getLocalizedUrl(baseImageId))) {
                finalUrl.add(urls[index])
                filteredUrl = index
                break
            }
        }
        finalUrl.addAll(urls)
        // The +1 is needed because adding the title image at the front shifted every original
        // index by one.
        if(filteredUrl >= 0 && finalUrl.size > 1)finalUrl.removeAt(filteredUrl+1)
        return finalUrl
    }

    /**
     * Replaces the stored basket item with newId at the given quantity; it needs basketItem from
     * loadBasketItem, and when that is null only LOADING_ON is posted and no request is sent.
     */
    fun updateBasketItemQuantity(newId: String, quantity: Int) {
        val productItem = ProductItem()
        productItem.product_id = newId
        productItem.quantity = quantity

        loadingState.postValue(State.LOADING_ON)
        basketItem.value?.run{
            compositeDisposable.add(
                basketRepo.replaceBasketItem(item_id, productItem)
                    .subscribe(
                        { basket ->
                            val thriftPlusSku = productRepo.getThriftPlusSku()
                            // The stored item is looked up again by thrift-plus sku in the
                            // returned basket; if that sku is null, basketItem keeps its old
                            // value.
                            thriftPlusSku?.let { sku ->
                                basketItem.value = basket.product_items?.find{ it.product_id == sku }
                            }

                            loadingState.postValue(State.LOADING_OFF)
                        },
                        { throwable ->
                            CrashLogger.log(throwable)
                            errorEvent.postValue(throwable)
                            loadingState.postValue(State.LOADING_OFF)
                        }
                    )
            )
        }
    }

    /**
     * Posts the visual search list, empty or not, and ends loading; errors end loading and go to
     * errorEvent.
     */
    fun visualSearch(skuInAdapter: String?, imageUrl: String?){
        viewModelScope.launch {
            productRepo.searchVisualProductsInPlp(skuInAdapter, imageUrl).subscribe({ list ->
                if (list.isEmpty()) visualSearchResults.postValue(Resource(ArrayList()))
                else  visualSearchResults.postValue(Resource(list))
                loadingState.postValue(State.LOADING_OFF)
            }, {
                CrashLogger.log(it)
                loadingState.postValue(State.LOADING_OFF)
                errorEvent.postValue(it)
            })
        }
    }

    /**
     * Posts an empty ProductMessage only when the removed product has the loaded product's style,
     * without waiting for the removal to finish.
     */
    override fun removeProductFromWishlist(productId: String) {
        viewModelScope.launch {
            val productIdMatch = isSameStyle(productId, currentProduct.value?.productId)
            deleteWishlistItem(productId)

            if (productIdMatch) {
                wishlistState.postValue(ProductMessage())
            }
        }
    }

    override fun loginUserAndAddToWishlist(productId: String) {
        viewModelScope.launch {
            wishlistState.postValue(ProductMessage(productId,true))
        }
    }

    /**
     * Always refreshes the basket item, but fetches details only when no product is loaded yet, so
     * a later call with a different productId keeps the first product.
     */
    fun getPDP(productId: String,selectedSwatchId: String?){
        viewModelScope.launch {
            loadBasketItem()
            if(currentProduct.value == null)
              productRepo.getProductDetails2(productId)
                    .subscribe({
                                  if (settingsRepo.hasUsername()) wishlistRepo.refreshWishlist()   //refresh a wishlist if user is logged in
                                  // The selected swatch is written onto the product before it is
                                  // published, so observers see it together with the product.
                                  it.selectedColorId = selectedSwatchId
                                  currentProduct.value = it
                                  logViewedItemEvent(it)
                    }, { error ->
                        loadingState.postValue(State.ERROR_FETCHING_PDP)
                        CrashLogger.log(error)
                    })
        }
    }

    /**
     * Uses the cached policy asset when present and fetches otherwise; only a non-empty body is
     * posted or cached.
     */
    fun getPricingPolicyAsset(){
        viewModelScope.launch {
            if(PricingCache.policyAsset() != null){
                PricingCache.policyAsset()?.run {
                    if(!c_body.isNullOrEmpty()){
                        pricingPolicyText.postValue(c_body)
                    }
                }
            }else {
                contentAssetRepo.fetchPricingInfo(false)
                    .subscribe({
                        if (!it.c_body.isNullOrEmpty()){
                            PricingCache.setPolicyAsset(it)
                            pricingPolicyText.postValue(it.c_body)
                        }
                    }, {
                        CrashLogger.log(it)
                    })
            }
        }
    }

    /**
     * Unlike the policy text, this always fetches, even when a cached link was just posted, so
     * observers can receive the cached value and then the fresh one.
     */
    fun getPricingPolicyLink(){
        viewModelScope.launch {
            if (PricingCache.policyLink() != null) {
                PricingCache.policyLink()?.run{
                    if (!c_JSONData.isNullOrEmpty()){
                        pricingPolicyLinkAsset.postValue(Resource(this))
                    }
                }
            }
            contentAssetRepo.fetchPricingInfo()
                .subscribe({
              if (!it.c_JSONData.isNullOrEmpty()){
                  PricingCache.setPolicyLink(it)
                  pricingPolicyLinkAsset.postValue(Resource(it))
              }
            }, {
                    CrashLogger.log(it)
                })
        }
    }

    /**
     * Once a fetch has failed, the calculator flag stays true and this method does nothing more. A
     * cached asset is posted only when its body is non-empty; the fetch runs only when nothing is
     * cached.
     */
    fun getProductCalculator(){
        viewModelScope.launch {

            val asset = PricingCache.calculatorFlag()
            if(asset != true){
                // run returns Unit whether or not the body is empty, so the ?: branch runs only
                // when calculatorAsset() is null.
                PricingCache.calculatorAsset()?.run{
                    if (!c_body.isNullOrEmpty()){
                        productCalculatorAsset.postValue(Resource(this))
                    }
                }?:run{
                    compositeDisposable.add(
                        productRepo.getContentAsset("app-pdp-payment-calculator-global", currentProduct.value?.lowestPrice)
                            .doOnError {
                                PricingCache.setCalculatorFlag(true)
                            }
                            .subscribe({
                                if (!it.c_body.isNullOrEmpty()){
                                    PricingCache.setCalculatorAsset(it)
                                    productCalculatorAsset.postValue(Resource(it))
                                }
                            }, {
                                CrashLogger.log(it)
                            }))
                }
            }
        }
    }

    /**
     * Posts an empty ProductMessage at once when the added product shares the loaded product's
     * style, before the add request completes.
     */
    override fun addProductToWishlist(productId: String, selected: Boolean) {
        viewModelScope.launch {
            val productIdMatch = isSameStyle(productId, currentProduct.value?.productId)
            addToWishlist(productId)
            if (productIdMatch) {
                wishlistState.postValue(ProductMessage())
            }
        }
    }

    /**
     * Only productId is used; notifyMeClicked always subscribes with TYPE.ITEM at the PDP
     * location.
     */
    override fun onNotifyMeSubscribed( context: Context?,type: TYPE,  productId: String, dropStrip: SubscriptionLocation) {
        viewModelScope.launch {
            notifyMeClicked(productId)
        }
    }

    /**
     * Loads the products shown as recently viewed from getWishlistProducts; on failure it posts
     * null so observers can hide the section.
     */
    fun getRecentlyViewed() {
        viewModelScope.launch {
            disposables.clear()
            loadingState.postValue(State.ANCILLARY_LOADING_ON)
            disposables.add(productRepo.getWishlistProducts().subscribe({
                recentlyViewed.postValue(it)
                loadingState.postValue(State.ANCILLARY_LOADING_OFF)
            }, {
                CrashLogger.log(it)
                recentlyViewed.postValue(null)
                loadingState.postValue(State.ANCILLARY_LOADING_OFF)
            }))
        }
    }

    /**
     * Runs only when BrandUtils.isLanvetro() is true. It reads the loaded product and the first
     * stored image, so it should follow getPDP and addImages; with no image the search gets a null
     * imageUrl.
     */
    fun getSimilarAndRecentItems() {
        if (BrandUtils.isLanvetro()) {
            loadingState.postValue(State.ANCILLARY_LOADING_ON)
            val skuWithColor = currentProduct.value?.skuWithColor
            val imageUrl = productImages.value?.firstOrNull()?.link
            val similarProductsSingle = buildSimilarItemsSingle(skuWithColor, imageUrl)

            viewModelScope.launch {
                // zip waits for both requests, and either failure fails the whole result and goes
                // to errorEvent.
                Single.zip(
                    similarProductsSingle,
                    productRepo.getWishlistProducts()
                ) { similarProducts: Products, recentProducts: Products ->
                    return@zip mutableListOf<ContentAsset>().apply {
                        // The list holds zero to two assets, similar items first, each added only
                        // when its data is non-null.
                        if (similarProducts.data != null) {
                            add(similarProducts.toContentAsset(R.string.Similar_Items))
                        }
                        if (recentProducts.data != null) {
                            add(recentProducts.toContentAsset())
                        }
                    }
                }.subscribe({
                    ancillaryContent.postValue(it)
                    loadingState.postValue(State.ANCILLARY_LOADING_OFF)
                }, {
                    CrashLogger.log(it)
                    errorEvent.postValue(it)
                    loadingState.postValue(State.ANCILLARY_LOADING_OFF)
                })
            }
        }
    }

    /**
     * On failure an empty Products is posted instead of null, so observers still receive a value.
     */
    fun getSimilarItems(skuWithColor: String?, imageUrl: String?) {
        viewModelScope.launch {
            disposables.clear()
            loadingState.postValue(State.ANCILLARY_LOADING_ON)


            disposables.add(
                buildSimilarItemsSingle(skuWithColor, imageUrl)
                    .subscribe({
                        loadingState.postValue(State.ANCILLARY_LOADING_OFF)
                        similarItems.postValue(it)
                    }, {
                        CrashLogger.log(it)
                        similarItems.postValue(Products())
                        loadingState.postValue(State.ANCILLARY_LOADING_OFF)
                    })
            )
        }
    }
}
