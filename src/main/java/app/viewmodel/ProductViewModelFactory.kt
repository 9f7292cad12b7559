/*
 * Builds app.videoplaylist.PlaylistViewModel, taking the content asset repo first and the product
 * repo second.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.product.ProductRepository
import app.videoplaylist.PlaylistViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the PlaylistViewModel with the repositories it is given. */
class ProductViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val productRepo: ProductRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PlaylistViewModel(assetRepo, productRepo) as T
}
