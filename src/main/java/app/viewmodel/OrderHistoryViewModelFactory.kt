/*
 * Builds OrderHistoryViewModel from an order repo and the OrderHistoryFragmentArgs fixed when the
 * factory is made.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.order.OrderRepository
import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel
import unnamed.OrderHistoryFragmentArgs

/** Creates the OrderHistoryViewModel with the repositories it is given. */
class OrderHistoryViewModelFactory(
    private val orderRepository: OrderRepository,
    private val orderArgs: OrderHistoryFragmentArgs
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read; each call builds a new view model with the same args.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderHistoryViewModel(orderRepository, orderArgs) as T
}
