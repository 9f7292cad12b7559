/*
 * Builds PaymentMethodsViewModel around a single PaymentMethodsRepo, held by reference.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.paymentmethods.PaymentMethodsViewModel
import payment.creditcard.PaymentMethodsRepo

/** Creates the PaymentMethodsViewModel with the repositories it is given. */
class PaymentMethodsViewModelFactory(private val repo: PaymentMethodsRepo) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: each call returns a new view model, cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentMethodsViewModel(repo) as T
}
