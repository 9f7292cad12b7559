/*
 * Builds com.lanvetro.app.checkout.CheckoutViewModel for ViewModelProvider; this is not the
 * checkout.CheckoutViewModel that OrderDetailViewModelFactory builds.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.checkout.CardPaymentHandler
import app.checkout.MarsPaymentRepo
import app.checkout.OrderPaymentCoordinator
import com.lanvetro.app.checkout.CheckoutViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the CheckoutViewModel with the repositories it is given. */
class CheckoutViewModelFactory(
    private val marsRepo: MarsPaymentRepo,
    private val cardRepo: CardPaymentHandler,
    private val assetRepo: ContentAssetRepo,
    private val checkoutRepo: OrderPaymentCoordinator
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: every call returns a new view model, and the unchecked cast to T
     * assumes the caller asked for this class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckoutViewModel(marsRepo, cardRepo, assetRepo, checkoutRepo) as T
}
