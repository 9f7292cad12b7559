package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.creditcard.CardPaymentViewModel
import payment.creditcard.PaymentRepository

/** Creates the CardPaymentViewModel with the repositories it is given. */
class CardViewModelFactory(private val repo: PaymentRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CardPaymentViewModel(repo) as T
}
