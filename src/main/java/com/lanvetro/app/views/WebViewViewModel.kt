/*
 * Adds one product to the basket from a web view screen and reports progress through the state
 * LiveData. addProductToBag sets Loading, fetches the current basket, then hands it to
 * addItemToBasket, which either stops early or sends an add request. Both Rx subscriptions are
 * disposed when the viewModelScope job completes. On failure, state is set to Idle and then to
 * Error, and the throwable is also kept in error.
 */
package com.lanvetro.app.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import app.core.BrandConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import base.BaseViewModel
import logging.CrashLogger

class WebViewViewModel( private val basketRepo: BasketRepo) : BaseViewModel() {

    /**
     * Observers see Loading, then ItemAdded, Idle or Error.
     */
    val state: MutableLiveData<ViewState> = MutableLiveData()
    var events: MutableLiveData<() -> Unit> = MutableLiveData()
    var currentProductId: String? = null
    /**
     * Holds the most recent failure from either basket call; it is never cleared here.
     */
    var error: Throwable? = null

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        class Error(val throwable: Throwable, val action: (() -> Unit)? = null) : ViewState()
        class ItemAdded(val productName: String?) : ViewState()
    }

    /**
     * Called only from addProductToBag's success path, with the basket it has just fetched.
     */
    private fun addItemToBasket(productId: String, basket: Basket) {
        // The case-insensitive prefix check stops a second loyalty product from being added when
        // the basket already has one; the flow ends in Idle with no request.
        if (productId.startsWith(BrandConfig.loyaltyProgram, true) && basket.hasPremierInBasket()) {
            state.value = ViewState.Idle
            return
        }

        // The request always carries exactly one item with quantity 1.
        val productItemList = arrayListOf<ProductItem>()
        val productItem = ProductItem()
        productItem.product_id = productId
        productItem.quantity = 1
        productItemList.add(productItem)

        viewModelScope.launch {
            val request = this@WebViewViewModel.basketRepo.addItemsToBasket(productItemList)
                    .subscribe({ basket ->
                        basket.product_items?.forEach {
                            // ItemAdded is emitted once for each returned line whose id matches;
                            // if no line matches, state stays Loading.
                            if (it.product_id == productId) {
                                state.value = ViewState.ItemAdded(it.product_name)
                            }
                        }
                    }, { throwable ->
                        state.value = ViewState.Idle
                        CrashLogger.d(throwable)
                        error = throwable
                        // Idle is set first, so observers that react to each change see a reset
                        // before the Error.
                        state.value = ViewState.Error(throwable)
                    })
            // viewModelScope's Job completes when the scope is cancelled, so the subscription is
            // disposed at that point.
            viewModelScope.coroutineContext[Job]?.invokeOnCompletion { request.dispose() }
        }
    }

    /**
     * Sets Loading at once, on the caller's thread, before any network work starts.
     */
    fun addProductToBag(productId: String) {
        state.value = ViewState.Loading
        viewModelScope.launch {
            val request = this@WebViewViewModel.basketRepo.getBasket().subscribe({ basket ->
                addItemToBasket(productId, basket)
            }, { throwable ->
                CrashLogger.d(throwable)
                error = throwable
                state.value = ViewState.Idle
                // Matches the Idle-then-Error order used in addItemToBasket.
                state.value = ViewState.Error(throwable)
            })
            viewModelScope.coroutineContext[Job]?.invokeOnCompletion { request.dispose() }
        }
    }

    /**
     * Puts the screen back to Idle, which clears any Loading, Error or ItemAdded being shown.
     */
    fun setOnBackToSmartzerVideo() {
        viewModelScope.launch {
            state.value = ViewState.Idle
        }
    }
}
