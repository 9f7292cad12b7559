/*
 * Drives the payment-methods screen through one LiveData of ViewState, which stays Initial until
 * the first call. Each fetch or delete first posts Idle or Loading. It then posts Loaded with the
 * fetched customer, or Error holding a retry lambda. Loaded only ever comes from getCustomer, so
 * after a delete the screen shows a fresh fetch rather than a locally edited list.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import payment.creditcard.PaymentMethodsRepo

class PaymentMethodsViewModel(private val repo: PaymentMethodsRepo) : BaseViewModel() {

    sealed class ViewState {
        object Initial : ViewState()
        object Idle : ViewState()
        object Loading : ViewState()
        data class Loaded(val customer: Customer) : ViewState()
        data class Error(val throwable: Throwable?, val onRetry: () -> Unit) : ViewState()
    }

    val state = MutableLiveData<ViewState>(ViewState.Initial)

    fun fetchPaymentCards(isLoading: Boolean) {
        if (!isLoading)
            state.postValue(ViewState.Idle)
        else
            state.postValue(ViewState.Loading)
        compositeDisposable.add(
            repo.getCustomer().subscribe({
                state.postValue(ViewState.Loaded(it))
            }, {
                // The retry passes isLoading false, so retrying posts Idle instead of Loading.
                state.postValue(ViewState.Error(it) { fetchPaymentCards(false) })
            })
        )
    }

    fun deletePaymentInstrument(paymentInstrument: PaymentInstrument) {
        state.postValue(ViewState.Idle)
        compositeDisposable.add(
            repo.deletePaymentInstrument(paymentInstrument).subscribe({
                // A successful delete reloads the customer with isLoading false, so the screen
                // stays Idle while the updated cards arrive.
                fetchPaymentCards(false)
            }, {
                state.postValue(ViewState.Error(it) { deletePaymentInstrument(paymentInstrument) })
            })
        )
    }
}
