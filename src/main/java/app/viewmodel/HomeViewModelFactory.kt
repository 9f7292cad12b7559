/*
 * Gathers the ten dependencies of HomeViewModel: the home, content asset, basket, wishlist,
 * settings, inbox, product, account (held as profileRepo), premier and menu repos. Each is held by
 * reference and handed on, so the view model gets the very objects passed in here.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.menu.MenuContentRepository
import app.product.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import app.inbox.InboxRepository
import app.premier.PremierRepository
import wishlist.WishlistRepo

/** Creates the HomeViewModel with the repositories it is given. */
class HomeViewModelFactory(
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val inboxRepo: InboxRepository,
    private val productRepo: ProductRepository,
    private val profileRepo: AccountRepository,
    private val premierRepo: PremierRepository,
    private val menuRepo: MenuContentRepository
) : ViewModelProvider.Factory {
    /**
     * Arguments go in the field order above; modelClass is not read, and the unchecked cast to T
     * assumes HomeViewModel was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeViewModel(homeRepo, assetRepo, basketRepo, wishlistRepo, settingsRepo, inboxRepo, productRepo, profileRepo, premierRepo, menuRepo) as T
}
