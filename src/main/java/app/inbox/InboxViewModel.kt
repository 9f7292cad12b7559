package app.inbox

import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import app.checkout2.Resource
import logging.CrashLogger
import app.widgets.BaseRemovableAdapter
import com.lanvetro.app.Analytics
import com.lanvetro.app.home.profile.inbox.ObservableState
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.InboxActions
import com.lanvetro.mobile.service.retro.model.inbox.Message

/**
 * Inbox screen state. It also receives the list's swipe callbacks, as the removal callback for
 * messages.
 */
class InboxViewModel(private val repository: InboxRepository) : BaseViewModel(),
    BaseRemovableAdapter.RemovalCallback<Message> {

    val observableState = MutableLiveData<ObservableState>()
    val selectedMessage = MutableLiveData<Message>()
    val urlEvent = MutableLiveData<Resource<String?>>()
    val unreadCount = MutableLiveData<Int>(0)
    val validUrl = MutableLiveData<String>()

    /**
     * Each call starts a new subscription and returns a new LiveData. That LiveData only gets a
     * value when the inbox has messages; an empty inbox sets SHOW_NO_MESSAGES instead.
     */
    fun loadMessages(): LiveData<List<Message>> {
        val liveData = MutableLiveData<List<Message>>()
        compositeDisposable.add(
            repository.getInbox().subscribe(
                { inbox -> this.onInboxLoaded(liveData, inbox) }
            ) { error -> this.onInboxError(error) }
        )
        return liveData
    }

    /**
     * For example, 3 read out of 5 messages gives a readCount of 3. The unread figure sent comes
     * from unreadCount, not from this list.
     */
    fun trackInboxLoaded(messageList: List<Message>) {
        var readCount = 0
        for (message in messageList) {
            if (message.isRead) {
                readCount++
            }
        }
        repository.trackInboxInteraction(Analytics.InboxInteractionsEvent.LOAD, null, null, "read $readCount, unread ${unreadCount.value}", null, null)
    }

    override fun onItemRemoved(item: Message) {
        if (!item.isRead) {
            // Relies on unreadCount holding a value, which it does from its initial 0.
            unreadCount.postValue(unreadCount.value!! - 1)
            repository.updateCache()
        }
        repository.removeFromCache(item)
        // Checked after removing from the cache, so deleting the last message shows the empty
        // state.
        if (repository.getMessages().isEmpty()) {
            observableState.postValue(ObservableState.SHOW_NO_MESSAGES)
        }
        repository.trackInboxInteraction(Analytics.InboxInteractionsEvent.DELETE, null, null, "unread", item.title, null)
    }

    /**
     * The order of the checks below decides the outcome: raw payload, then body without URL, then
     * the home screen, then the URL.
     */
    override fun onItemRestored(message: Message) {
        if (!message.isRead) {
            repository.markAsRead(message)
            unreadCount.postValue(unreadCount.value!! - 1)
        }

        // A message with a raw payload is shown directly
        if (message.gcmPushInboxItem.rawMessage != null) {
            selectedMessage.postValue(message)
            return
        }

        val action: String? = message.gcmPushInboxItem.action

        // A message with a body and no URL is shown directly
        if (message.body.isNotEmpty() && message.gcmPushInboxItem.url.isNullOrEmpty()) {
            selectedMessage.postValue(message)
            return
        }

        // Without an action, or with OPEN_APP, go to the home screen
        if (action.isNullOrEmpty() || action == InboxActions.OPEN_APP.name) {
            observableState.postValue(ObservableState.GO_HOME)
            return
        }

        // A valid URL with the URL action is opened, anything else is sent as a URL event
        if (!message.gcmPushInboxItem.url.isNullOrEmpty() && URLUtil.isValidUrl(message.gcmPushInboxItem.url) && action == InboxActions.URL.name) {
            validUrl.postValue(message.gcmPushInboxItem.url)
        } else {
            urlEvent.postValue(Resource(message.gcmPushInboxItem.url))
        }
    }

    private fun onInboxLoaded(liveData: MutableLiveData<List<Message>>, inbox: Inbox) {
        // An empty inbox leaves both liveData and unreadCount unchanged.
        if (inbox.messages.isEmpty()) {
            observableState.value = ObservableState.SHOW_NO_MESSAGES
        } else {
            liveData.value = inbox.messages
            unreadCount.postValue(inbox.unreadMessageCount)
        }
    }

    private fun onInboxError(error: Throwable) {
        observableState.value = ObservableState.SHOW_ERROR
        CrashLogger.log(error)
    }
}
