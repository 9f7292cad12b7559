/*
 * Fetches a customer's order list and single order details through BoopiFacade, taking the
 * customer id from AppPreferences, and passes two stored preference values straight through to
 * callers.
 */
package app.order

import app.core.AppPreferences
import io.reactivex.Single
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.lanvetro.mobile.service.retro.model.order.Order

class OrderRepository(private val prefs: AppPreferences, private val api: BoopiFacade) {

    fun getAuthToken(): String {
        return prefs.getSecureCredential()
    }

    fun getSessionId(): String? {
        return prefs.appLanguage
    }

    fun getOrderList(): Single<Array<OrderListItem>> {
        // A null customer id is passed on as an empty string.
        return api.getCustomerOrders(prefs.customerId.orEmpty())
    }

    fun getOrder(orderNo: String): Single<Order> {
        return api.getOrderDetails(prefs.customerId.orEmpty(), orderNo)
    }

}
