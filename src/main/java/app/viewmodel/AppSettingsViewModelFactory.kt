/*
 * Supplies the settings view model with a SettingsRepo for ViewModelProvider.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

/** Creates the AppSettingsViewModel with the repository it is given. */
class AppSettingsViewModelFactory(private val settingsRepo: SettingsRepo) : ViewModelProvider.Factory {
    /**
     * The class asked for is ignored and an AppSettingsViewModel is always made, so this factory
     * serves only that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AppSettingsViewModel(settingsRepo) as T
}
