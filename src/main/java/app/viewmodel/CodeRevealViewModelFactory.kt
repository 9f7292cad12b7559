/*
 * Supplies CodeRevealViewModel with a content asset repo and AppPreferences; both are held by
 * reference and passed on unchanged.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.AppPreferences
import com.lanvetro.app.home.homefragment.codereveal.CodeRevealViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the CodeRevealViewModel with the repositories it is given. */
class CodeRevealViewModelFactory(
    private val contentAssetRepo: ContentAssetRepo,
    private val prefs: AppPreferences
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and builds a new view model on each call; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CodeRevealViewModel(contentAssetRepo, prefs) as T
}
