/*
 * Builds checkout.CheckoutViewModel from the order payment coordinator and one order number held
 * from construction.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.checkout.OrderPaymentCoordinator
import checkout.CheckoutViewModel

/** Creates the order confirmation's CheckoutViewModel for one order number. */
class OrderDetailViewModelFactory(
    private val coordinator: OrderPaymentCoordinator,
    private val orderNumber: String
) : ViewModelProvider.Factory {
    /**
     * A view model already stored under the same key is reused, so a factory for another order
     * number does not replace it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckoutViewModel(coordinator, orderNumber) as T
}
