/*
 * Builds PremierLandingViewModel from the content asset, premier, account and basket repos, in
 * that constructor order.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.premier.PremierRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.premier.PremierLandingViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the PremierLandingViewModel with the repositories it is given. */
class PremierLandingViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val premierRepo: PremierRepository,
    private val accountRepo: AccountRepository,
    private val basketRepo: BasketRepo
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read; each call builds a new view model from the same four held repos, and
     * the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PremierLandingViewModel(assetRepo, premierRepo, accountRepo, basketRepo) as T
}
