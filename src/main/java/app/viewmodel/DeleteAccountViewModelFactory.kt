/*
 * Builds DeleteAccountViewModel from a settings repo and a delete-account repo, in that
 * constructor order.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.deleteaccount.DeleteAccountRepo
import app.deleteaccount.DeleteAccountViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

/** Creates the DeleteAccountViewModel with the repositories it is given. */
class DeleteAccountViewModelFactory(
    private val settingsRepo: SettingsRepo,
    private val deleteAccountRepo: DeleteAccountRepo
) : ViewModelProvider.Factory {
    /**
     * ViewModelProvider calls this only when no view model is stored under the key yet, so later
     * requests reuse the first instance.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DeleteAccountViewModel(settingsRepo, deleteAccountRepo) as T
}
