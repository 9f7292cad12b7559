/*
 * Builds PedometerViewModel from a pedometer repo and a content asset repo, passed in that order.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.home.profile.pedometer.PedometerViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the PedometerViewModel with the repositories it is given. */
class PedometerViewModelFactory(
    private val repo: PedometerRepo,
    private val contentAssetRepo: ContentAssetRepo
) : ViewModelProvider.Factory {
    /**
     * Called by ViewModelProvider only when no view model is stored for the key, so later lookups
     * return the first instance.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PedometerViewModel(repo, contentAssetRepo) as T
}
