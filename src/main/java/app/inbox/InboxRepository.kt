package app.inbox

import android.content.Context
import app.core.AppPreferences
import app.core.CountryCache
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The customer's push inbox: fetched from the server and kept in memory, so that reads and deletes
 * on the list update both the cache and the server.
 */
class InboxRepository(
    private val context: Context,
    private val prefs: AppPreferences,
    private val boopiFacade: BoopiFacade
) {

    private var inbox: Inbox? = null

    fun isInboxEnabled(): Boolean = CountryCache.getAppConfig(context).isInboxEnabled

    /** Fetches the inbox of the signed-in customer and caches it; results arrive on the main thread. */
    fun getInbox(): Single<Inbox> =
        boopiFacade.getInbox(prefs.customerId)
            .doOnSuccess { inbox = it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getMessages(): List<Message> = inbox?.messages ?: emptyList()

    /** Recounts the unread messages of the cached inbox. */
    fun updateCache() {
        inbox?.let { cached -> cached.unreadMessageCount = cached.messages.count { !it.isRead } }
    }

    /** Drops the message from the cache and marks it deleted on the server. */
    fun removeFromCache(message: Message) {
        inbox?.let { cached -> cached.messages = cached.messages.filter { it.id != message.id } }
        updateCache()
        boopiFacade.markMessageDeleted(prefs.customerId, message)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it) })
    }

    /** Marks the message read on the server; the message itself is marked read in place. */
    fun markAsRead(message: Message) {
        boopiFacade.markMessageRead(prefs.customerId, message)
            .subscribeOn(Schedulers.io())
            .subscribe({ updateCache() }, { Timber.e(it) })
    }

    fun trackInboxInteraction(
        inboxInteraction: Analytics.InboxInteractionsEvent,
        customerId: String?,
        dateTimeFormatted: String?,
        status: String?,
        campaignTitle: String?,
        ctaLabel: String?
    ) = Analytics.getInstance(context).trackInboxInteraction(inboxInteraction, customerId, dateTimeFormatted, status, campaignTitle, ctaLabel)
}
