/*
 * Gives ViewModelProvider a way to build the basket view model from five repositories passed in by
 * the caller.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.product.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.basket.BasketViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import wishlist.WishlistRepo

/** Creates the BasketViewModel with the repositories it is given. */
class BasketViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val productRepo: ProductRepository,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo
) : ViewModelProvider.Factory {
    /**
     * The class asked for is ignored and a BasketViewModel is always built, so asking this factory
     * for another class fails at the cast. The repositories are passed in constructor order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BasketViewModel(assetRepo, basketRepo, productRepo, wishlistRepo, settingsRepo) as T
}
