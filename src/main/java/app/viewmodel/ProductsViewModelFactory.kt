/*
 * Builds ProductsViewModel from the product, wishlist, settings, basket, home and content asset
 * repos; this is ProductViewModelFactory2's set of repos without the deeplink repo.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.product.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.ProductsViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import wishlist.WishlistRepo

/** Creates the ProductsViewModel with the repositories it is given. */
class ProductsViewModelFactory(
    private val productRepo: ProductRepository,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val basketRepo: BasketRepo,
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: each call builds a new view model from the six held repos, and the
     * unchecked cast to T assumes ProductsViewModel was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProductsViewModel(productRepo, wishlistRepo, settingsRepo, basketRepo, homeRepo, assetRepo) as T
}
