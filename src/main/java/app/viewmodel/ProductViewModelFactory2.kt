/*
 * Builds com.lanvetro.app.shop.ProductViewModel from the product, wishlist, settings, basket, home
 * and content asset repos plus a deeplink repo. It takes the same six repos as
 * ProductsViewModelFactory, with the deeplink repo added last.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.product.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import common.DeeplinkRepo
import wishlist.WishlistRepo

/** Creates the ProductViewModel with the repositories it is given. */
class ProductViewModelFactory2(
    private val productRepo: ProductRepository,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val basketRepo: BasketRepo,
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo,
    private val deeplinkRepo: DeeplinkRepo
) : ViewModelProvider.Factory {
    /**
     * Arguments follow the field order; modelClass is not read and the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProductViewModel(productRepo, wishlistRepo, settingsRepo, basketRepo, homeRepo, assetRepo, deeplinkRepo) as T
}
