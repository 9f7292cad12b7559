/*
 * Builds StartupViewModel from a startup repo, a settings repo and a deeplink repo, passed in that
 * order.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.app.startup.StartupViewModel
import common.DeeplinkRepo

/** Creates the StartupViewModel with the repositories it is given. */
class StartupViewModelFactory(
    private val startupRepo: StartupRepo,
    private val settingsRepo: SettingsRepo,
    private val deeplinkRepo: DeeplinkRepo
) : ViewModelProvider.Factory {
    /**
     * ViewModelProvider calls this only when no view model is stored for the key; the cast to T is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StartupViewModel(startupRepo, settingsRepo, deeplinkRepo) as T
}
