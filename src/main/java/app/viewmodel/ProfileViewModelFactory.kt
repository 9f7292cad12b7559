/*
 * Builds the profile menu's ProfileViewModel from the account repo, the ProfileFragmentArgs given
 * at construction, and the inbox, pedometer, content asset and premier repos. The args sit second
 * in the argument list, between the account and inbox repos.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.account.ProfileFragmentArgs
import app.inbox.InboxRepository
import app.premier.PremierRepository
import com.lanvetro.app.home.profile.menu.ProfileViewModel
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo

/** Creates the ProfileViewModel with the repositories it is given. */
class ProfileViewModelFactory(
    private val accountRepo: AccountRepository,
    private val args: ProfileFragmentArgs,
    private val inboxRepo: InboxRepository,
    private val pedometerRepo: PedometerRepo,
    private val assetRepo: ContentAssetRepo,
    private val premierRepo: PremierRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProfileViewModel(accountRepo, args, inboxRepo, pedometerRepo, assetRepo, premierRepo) as T
}
