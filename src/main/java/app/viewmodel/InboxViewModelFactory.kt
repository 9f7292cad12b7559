package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inbox.InboxRepository
import app.inbox.InboxViewModel

/** Creates the InboxViewModel with the repositories it is given. */
class InboxViewModelFactory(private val repository: InboxRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = InboxViewModel(repository) as T
}
