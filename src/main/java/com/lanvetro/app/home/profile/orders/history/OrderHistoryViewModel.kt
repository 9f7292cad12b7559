/*
 * Loads order history through OrderRepository and publishes it as LiveData, with a separate
 * UiState for loading, empty and error views and an event carrying an order number to open. On
 * creation it either emits a preselected order number from the arguments or starts a fetch.
 */
package com.lanvetro.app.home.profile.orders.history

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.lanvetro.mobile.service.retro.model.OrderListItem
import app.checkout2.Resource
import app.order.OrderRepository
import unnamed.OrderHistoryFragmentArgs

class OrderHistoryViewModel(
    private val orderRepository: OrderRepository,
    private val orderArgs: OrderHistoryFragmentArgs,
) : BaseViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Empty : UiState()
        data class Error(
            val throwable: Throwable?,
            val onRetryAction: () -> Unit,
        ) : UiState()
    }

    private val orderNumberEvent = MutableLiveData<Resource<String?>>()
    val iOrderNumber: MutableLiveData<Resource<String?>> get() = orderNumberEvent

    private val orders = MutableLiveData<Array<OrderListItem>>()
    val iOrders: MutableLiveData<Array<OrderListItem>> get() = orders

    private val mutableState = MutableLiveData<UiState>(UiState.Idle)
    val state: MutableLiveData<UiState> get() = mutableState

    init {
        // A null or empty selectedOrder starts a fetch; otherwise setValue emits it at once, which
        // LiveData allows only on the main thread.
        if (orderArgs.selectedOrder.isNullOrEmpty()) getListOfOrders()
        else orderNumberEvent.setValue(Resource(orderArgs.selectedOrder))
    }

    private fun onOrdersError(error: Throwable) {
        // Retry reruns getListOfOrders, which posts Loading first.
        mutableState.postValue(UiState.Error(error) { getListOfOrders() })
        error.printStackTrace()
    }

    private fun onOrdersLoaded(result: Array<OrderListItem>) {
        // An empty result posts only Empty, leaving orders at its previous value.
        if (result.isEmpty()) mutableState.postValue(UiState.Empty)
        else orders.postValue(result)
    }

    /**
     * Taps on orders that are still updating are ignored.
     */
    fun onOrderSelected(order: OrderListItem) = if (order.isOrderUpdating.not()) {
        orderNumberEvent.setValue(Resource(order.orderNumber))
    } else Unit

    fun getListOfOrders() {
        mutableState.postValue(UiState.Loading)
        compositeDisposable.add(
            orderRepository.getOrderList().subscribe(::onOrdersLoaded, ::onOrdersError)
        )
    }
}
