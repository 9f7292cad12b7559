/*
 * Builds OrderReturnViewModel from an order repo, a content asset repo and one order number given
 * at construction.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.order.OrderRepository
import app.returns.OrderReturnViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the OrderReturnViewModel with the repositories it is given. */
class OrderViewModelFactory(
    private val orderRepo: OrderRepository,
    private val assetRepo: ContentAssetRepo,
    private val orderNo: String
) : ViewModelProvider.Factory {
    /**
     * Every instance this factory makes gets the same orderNo; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderReturnViewModel(orderRepo, assetRepo, orderNo) as T
}
