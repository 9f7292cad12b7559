/*
 * Builds MessageViewModel from a content asset repo, one inbox Message, and the inbox, account,
 * premier and basket repos. The message is nullable and is passed through without a check, so a
 * null reaches the view model as null.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountRepository
import app.inbox.InboxRepository
import app.premier.PremierRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.profile.inbox.message.MessageViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.inbox.Message

/** Creates the MessageViewModel with the repositories it is given. */
class MessageViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val message: Message?,
    private val inboxRepo: InboxRepository,
    private val profileRepo: AccountRepository,
    private val premierRepo: PremierRepository,
    private val basketRepo: BasketRepo
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MessageViewModel(assetRepo, message, inboxRepo, profileRepo, premierRepo, basketRepo) as T
}
