/*
 * Wraps basket calls to BoopiFacade as RxJava Singles and sends basket events to analytics. The
 * customer id comes either from the injected prefs or from AppPrefs.getInstance, and the methods
 * handle a missing id in different ways: some pass it on as it is, one turns it into an empty
 * string, and some throw at once through !!. Quantity limits are read once when the object is
 * built and are used only to build warning messages. The companion helpers look only at a Basket
 * already fetched and are used as map steps on basket Singles.
 */
package com.lanvetro.app.basket

import android.content.Context

import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.CustomerBasketsResult
import com.poqstudio.app.platform.lanvetro.R

import java.util.ArrayList
import java.util.Date

import io.reactivex.Single

import app.checkout2.BrandUtils

import app.core.AppPreferences as AppPrefs
import app.core.BrandConfig

class BasketRepo(
    private val appContext: Context,
    private val api: BoopiFacade,
    private val prefs: AppPrefs,
    private val analytics: Analytics,
) {

    /**
     * Both limits are read once in init from the app config held by AppPrefs.getInstance, not from
     * the injected prefs, so this instance never sees a later config change.
     */
    val maxItemsSingleItem: Int
    val maxItemsPerBag: Int

    init {
        maxItemsSingleItem = AppPrefs.getInstance(appContext).appConfig.maxQuantityForSingleItem
        maxItemsPerBag = AppPrefs.getInstance(appContext).appConfig.maxQuantityOfItemsInBag
    }

    /**
     * A null basket does nothing; a non-null one goes to the Analytics singleton for the
     * application context, not to the injected analytics.
     */
    fun storeBasket(basket: Basket?) {
        basket?.let { Analytics.getInstance(appContext.applicationContext).updateBasket(it) }
    }

    /**
     * One event is logged per item against the stored basket, then all items go to the customer's
     * first basket; a missing customer id is sent as an empty string instead of raising an error.
     */
    fun addItemsToBasket(productItems: ArrayList<ProductItem>): Single<Basket> {
        // Tracking runs only when both the stored basket and the app language are non-null. It happens
        // before the request, whether or not the add succeeds.
        BrandUtils.runIfAllNonNull(SecurePrefs.getInstance(appContext).basket, SettingsRepo(appContext).appLanguage) {
            basket: Basket, lang: String ->
            productItems.forEach { item -> Analytics.trackAddedToBasket(item, basket, lang) }
        }
        return api.run { addItemsToFirstBasket(
            activity = appContext, customerId = AppPrefs.getInstance(appContext).customerId.orEmpty(), productItems = productItems) }
    }

    /**
     * The injected prefs' customer id is passed as it stands, unlike getBasketOrCreate, which
     * throws NullPointerException when no id is stored.
     */
    fun getBasket(): Single<Basket> = api.getFirstBasketOrCreate(appContext, prefs.customerId, true, false, true)

    fun getBasketOrCreate(): Single<Basket> = api.run { getFirstBasketOrCreate(appContext, AppPrefs.getInstance(appContext).customerId!!) }

    /**
     * The !! runs when this method is called, before any Single exists, so a missing customer id
     * throws straight to the caller.
     */
    fun getCustomerBaskets(): Single<CustomerBasketsResult> = api.getCustomerBaskets(prefs.customerId!!)

    /**
     * The title is the same for both cases and the message names the limit that applies; for
     * example, ITEM with maxItemsSingleItem 10 formats the single-item warning with "10".
     */
    fun createMaxQuantityError(maxQuantityError: MaxQuantityError): Throwable {
        val title = appContext.getString(R.string.Warning_maximum_number_of_items_title)
        val message = when (maxQuantityError) {
            MaxQuantityError.ITEM -> String.format(appContext.getString(R.string.Warning_no_more_than_d_items_single_item), maxItemsSingleItem.toString())
            MaxQuantityError.BAG -> String.format(appContext.getString(R.string.Warning_no_more_than_d_items_per_bag), maxItemsPerBag.toString())
        }
        return LanvetroClientException(title, message)
    }

    fun createAlreadyInBagError(): Throwable {
        // The exception has no title, and its message puts the brand's premier name into the
        // already-in-bag text.
        return LanvetroClientException(null, String.format(appContext.getString(R.string.s_is_already_in_bag), BrandConfig.getPremierName()))
    }

    /**
     * This fetches or creates the first basket, so a customer id must be stored, then scans it
     * with findItemByThriftSku.
     */
    fun findBasketItem(thriftSku: String): Single<ProductItem?> {
        return getBasketOrCreate().map { basket ->
            findItemByThriftSku(thriftSku, basket)
        }
    }

    fun hasPremierItemInBasket(): Single<Boolean?> {
        return getBasket().map(::isPremierInBasket)
    }

    fun addProductToBasket(productItem: ProductItem): Single<Basket> {
        return api.addItemToWishListAndBasket(appContext, prefs.customerId!!, productItem)
    }

    fun addProductItem(productItem: ProductItem): Single<Basket> {
        return api.removeItemFromFirstBasket(appContext, productItem)
    }

    /**
     * Stores the current time as milliseconds since the epoch.
     */
    fun markBasketUpdated() {
        prefs.homeBasketTimestamp = Date().time
    }

    fun replaceBasketItem(itemToRemoveId: String, item: ProductItem): Single<Basket> {
        return api.addItemToBasket(appContext, prefs.customerId, itemToRemoveId, item)
    }

    /**
     * The single item is wrapped in a list so it takes the same add-to-cart event as the
     * multi-item path.
     */
    fun sendSingleAddToCartToAnalytics(anItem: ProductItem, copy: Double?) {
        analytics.trackAddToCart(arrayListOf(anItem), copy)
    }

    fun sendAddToCartToAnalytics(productItems: ArrayList<ProductItem>, priceOverride: Double?) {
        analytics.trackAddToCart(productItems, priceOverride)
        // analytics.trackAddToCart above always runs. This per-item event runs only with a stored
        // basket and app language.
        BrandUtils.runIfAllNonNull(SecurePrefs.getInstance(appContext).basket, SettingsRepo(appContext).appLanguage) {
                basket, lang ->
            productItems.forEach {
                // Only non-null fields are copied onto a new item built from the product id, so a
                // null field keeps whatever withProductId set; item_id takes the product id.
                val item = ProductItem.withProductId(it.product_id)
                it.name?.let { string -> item.name = string }
                it.product_id?.let { string -> item.item_id = string }
                it.sku?.let { string -> item.sku = string }
                it.color?.let { string -> item.color = string }
                it.price?.let { number -> item.price = number.toDouble() }
                it.price_after_item_discount?.let { number ->
                    item.price_after_item_discount = number.toDouble()
                }
                it.size?.let { string -> item.size = string }
                // Every tracked copy reports a quantity of 1, whatever quantity the source item
                // had.
                item.quantity = 1
                Analytics.trackAddedToBasket(item, basket, lang)
            }
        }
    }

    fun trackAddedItem(productItem: ProductItem) {
        analytics.trackRemoveFromBag(arrayListOf(productItem))
    }

    fun trackProductIdAdded(productId: String) {
        // The tracked item is built from the id alone, so no name, price or size goes with it.
        trackAddedItem(ProductItem.withProductId(productId))
    }

    fun trackItemChange(item: ProductItem, type: Int, quantity: Int, priceOverride: Double?) {
        // type and quantity are passed on unchecked.
        analytics.trackBagItemUpdate(item, type, quantity, priceOverride)
    }

    /**
     * errorType holds a lowercase tag for each case; createMaxQuantityError switches on the
     * constant, not on this tag.
     */
    enum class MaxQuantityError(val errorType: String) {
        ITEM("item"), BAG("bag")
    }

    companion object {

        /**
         * Used as a method reference by hasPremierItemInBasket; the result is whatever
         * Basket.hasPremierInBasket returns.
         */
        fun isPremierInBasket(basket: Basket): Boolean? {
            return basket.hasPremierInBasket()
        }

        /**
         * A linear scan returns the first match in list order, so later duplicates are ignored; a
         * null item list or no match reaches the final return null.
         */
        fun findItemByThriftSku(s: String, basket: Basket): ProductItem? {
            basket.product_items?.let { items ->
                for (item in items) {
                    if (item.isThrift(s)) {
                        return item
                    }
                }
            }
            return null
        }
    }
}
