/*
 * Holds one process-wide record of scarcity notification subscriptions: an sku list and a category
 * list tied to a single customer id. The record starts with an empty id and empty lists. The first
 * lookup with a non-null id adopts that id, and lookups for any other id return false. The add
 * methods append to the lists, and setSubscriptions replaces the whole record, id included.
 */
package app.content

import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult

object ScarcitySubscriptionStore {

    var scarcitySubscriptions: ScarcitySubscriptionsResult? =
        ScarcitySubscriptionsResult("", emptyList(), emptyList())

    @JvmStatic
    fun addSku(skus: String) {
        // The list is copied into a mutable list, appended to, and written back. Duplicates are
        // kept, and nothing is added if the record or its list is null.
        val data = scarcitySubscriptions?.skus?.toMutableList()
        if (data != null) {
            data.add(skus)
            scarcitySubscriptions?.setSkus(data)
        }
    }

    @JvmStatic
    fun hasMatchingSku(skus: String, customerId: String?): Boolean {
        // The first customer id seen is adopted while none is stored yet
        if (customerId != null && scarcitySubscriptions?.customer_id == "") {
            scarcitySubscriptions?.setCustomer_id(customerId)
        }
        if (customerId != null && customerId == scarcitySubscriptions?.customer_id) {
            scarcitySubscriptions?.skus?.forEach {
                // This is a substring test on the input. Example: input "A1,B2" matches a stored
                // "B2".
                if (skus.contains(it)) {
                    return true
                }
            }
        }

        return false
    }

    fun addCategory(category: String) {
        val data = scarcitySubscriptions?.categories?.toMutableList()
        if (data != null) {
            data.add(category)
            scarcitySubscriptions?.setCategories(data)
        }
    }

    fun hasCategory(category: String, customerId: String?): Boolean {
        if (customerId != null && scarcitySubscriptions?.customer_id == "") {
            scarcitySubscriptions?.setCustomer_id(customerId)
        }
        if (customerId != null && customerId == scarcitySubscriptions?.customer_id) {
            // Unlike the sku check, this needs an exact element match.
            return scarcitySubscriptions?.categories?.contains(category) ?: false
        }

        return false
    }

    fun setSubscriptions(notificationsList: ScarcitySubscriptionsResult) {
        scarcitySubscriptions = notificationsList
    }

}
