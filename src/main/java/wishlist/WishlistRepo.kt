package wishlist

import android.content.Context
import app.core.AppPreferences
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import gb.FeatureFlags
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The signed-in customer's wish list on the server, through BoopiFacade. Every list it receives
 * is stored in FeatureFlags, which keeps the wish-list id and product ids for the screens.
 */
class WishlistRepo(
    private val context: Context,
    private val facade: BoopiFacade,
    private val prefs: AppPreferences
) {

    private val customerId: String
        get() = prefs.customerId.orEmpty()

    /**
     * Calls that fetch the list while the same fetch is under way share its answer: after a login
     * from a heart, the prompt's action and HomeActivity's count refresh fetch at once, and two
     * fetches would each create a primary list for a customer who has none, or the older answer
     * would replace the list after the add.
     */
    fun getWishlist(applyMasterAndPriceCheck: Boolean, applyPriceCheck2: Boolean): Single<CustomerProductList> = Single.defer {
        val key = listOf(facade, customerId, applyMasterAndPriceCheck, applyPriceCheck2)
        synchronized(fetches) {
            fetches.getOrPut(key) {
                facade.getFirstWishList(context, customerId, applyMasterAndPriceCheck, applyPriceCheck2)
                    .doOnSuccess { FeatureFlags.setWishlist(it) }
                    .doFinally { synchronized(fetches) { fetches.remove(key) } }
                    .cache()
            }
        }
    }

    fun refreshWishlist(): Disposable =
        getWishlist(false, false).subscribe({}, { Timber.e(it) })

    fun addItem(wishlistId: String, item: CustomerProductListItem): Single<CustomerProductList> =
        facade.addToWishList(context, customerId, wishlistId, item)
            .doOnSuccess { FeatureFlags.setWishlist(it) }

    fun removeItem(wishlistId: String, itemId: String): Single<CustomerProductList> =
        facade.removeItemFromWishList(context, customerId, wishlistId, itemId)
            .doOnSuccess { FeatureFlags.setWishlist(it) }

    fun deleteItems(wishlistId: String, itemIds: List<String>): Single<CustomerProductList> =
        facade.removeItemsFromWishList(context, customerId, wishlistId, itemIds)
            .doOnSuccess { FeatureFlags.setWishlist(it) }

    fun moveItemsToBasket(wishlistId: String, productItems: ArrayList<ProductItem>): Completable =
        facade.addItemsToBasketAndDeleteWishList(context, customerId, wishlistId, productItems)

    /** Adds one unit of the product to the customer's first wish list. */
    fun addProduct(productId: String): Single<CustomerProductList> =
        getWishlist(false, false)
            .flatMap { addItem(it.id, CustomerProductListItem.create(productId, 1)) }

    /** Removes every item of the product from the customer's first wish list. */
    fun removeProduct(productId: String): Disposable =
        getWishlist(false, false)
            .flatMap { list ->
                val itemIds = list.customer_product_list_items
                    .filter { it.product_id == productId }
                    .map { it.id }
                if (itemIds.isEmpty()) Single.just(list) else deleteItems(list.id, itemIds)
            }
            .subscribe({}, { Timber.e(it) })

    companion object {
        private val fetches = HashMap<List<Any>, Single<CustomerProductList>>()
    }
}
