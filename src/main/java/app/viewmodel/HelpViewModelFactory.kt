package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.help.HelpViewModel
import help.HelpRepository

/** Creates the HelpViewModel with the repositories it is given. */
class HelpViewModelFactory(private val repo: HelpRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HelpViewModel(repo) as T
}
