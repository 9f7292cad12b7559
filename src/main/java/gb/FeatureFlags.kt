package gb

import com.lanvetro.mobile.service.retro.model.CustomerProductList

/**
 * The session's wish list: its id and the product ids in it (kept as they change, so hearts show
 * without a request), whether it changed since it was last loaded, and the feature flag that
 * HomeActivity reads on resume.
 */
object FeatureFlags {

    private var wishlistId: String? = null
    private val productIds = LinkedHashSet<String>()
    private val productIdsByItemId = HashMap<String, String>()
    private var wishlistChanged = false
    private var enabled = false

    @JvmStatic
    @Synchronized
    fun setWishlist(list: CustomerProductList) {
        wishlistId = list.id
        productIds.clear()
        productIdsByItemId.clear()
        list.customer_product_list_items.forEach { item ->
            item.product_id?.let { productId ->
                productIds.add(productId)
                item.id?.let { productIdsByItemId[it] = productId }
            }
        }
        wishlistChanged = false
    }

    @JvmStatic
    fun getWishlistId(): String? = wishlistId

    @JvmStatic
    @Synchronized
    fun getWishlistCount(): Int = productIds.size

    /** Whether the product, or one of its variants ("<master>-<colour>-<size>"), is in the list. */
    @JvmStatic
    @Synchronized
    fun isInWishlist(productId: String?): Boolean =
        productId != null && productIds.any { it == productId || it.startsWith("$productId-") }

    @JvmStatic
    @Synchronized
    fun addWishListProductId(productId: String?) {
        productId?.let { productIds.add(it) }
    }

    /** Takes a product id, or the id of a wish-list item, out of the cached ids. */
    @JvmStatic
    @Synchronized
    fun removeWishListProductId(id: String?) {
        id ?: return
        productIds.remove(productIdsByItemId.remove(id) ?: id)
    }

    @JvmStatic
    fun removeWishListProductIds(ids: List<String>) = ids.forEach { removeWishListProductId(it) }

    @JvmStatic
    fun setWishlistChanged(changed: Boolean) {
        wishlistChanged = changed
    }

    @JvmStatic
    fun isWishlistChanged(): Boolean = wishlistChanged

    @JvmStatic
    @Synchronized
    fun reset() {
        wishlistId = null
        productIds.clear()
        productIdsByItemId.clear()
        wishlistChanged = false
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
