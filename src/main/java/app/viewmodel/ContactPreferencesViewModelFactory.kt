package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.profile.CustomerRepository
import app.profile.ProfileViewModel2

/** Creates the ProfileViewModel2 with the repositories it is given. */
class ContactPreferencesViewModelFactory(private val repo: CustomerRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfileViewModel2(repo) as T
}
