/*
 * Supplies the help detail view model with its repository and arguments.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import help.HelpDetailArgs
import help.HelpDetailViewModel
import help.HelpRepository

/** Creates the HelpDetailViewModel with the repositories it is given. */
class ArgsViewModelFactory(
    private val repo: HelpRepository,
    private val args: HelpDetailArgs
) : ViewModelProvider.Factory {
    /**
     * The class asked for is ignored, so use this factory only for HelpDetailViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HelpDetailViewModel(repo, args) as T
}
