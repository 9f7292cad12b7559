/*
 * Holds the inbox's messages and unread count, which start as an empty list and zero.
 */
package com.lanvetro.mobile.service.retro.model.inbox

import com.google.gson.annotations.SerializedName

/**
 * The customer's message inbox.
 */
class Inbox {
    var messages: List<Message> = emptyList()

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0
}
