package com.lanvetro.mobile.service.retro.model.inbox

/**
 * What opening an inbox message does, by name in the push payload's action.
 */
enum class InboxActions {
    OPEN_APP,
    URL
}
