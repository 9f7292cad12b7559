/*
 * Builds MenuViewModel from a menu content repo, a content asset repo and a MenuNavArguments value
 * fixed when the factory is made.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.menu.MenuContentRepository
import com.lanvetro.app.shop.plp.menu.MenuViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import menu.MenuNavArguments

/** Creates the MenuViewModel with the repositories it is given. */
class MenuViewModelFactory(
    private val repo: MenuContentRepository,
    private val assetRepo: ContentAssetRepo,
    private val args: MenuNavArguments
) : ViewModelProvider.Factory {
    /**
     * The same args go to every instance this factory creates; modelClass is not read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MenuViewModel(repo, assetRepo, args) as T
}
