package com.lanvetro.app.home.profile.inbox

/** What the inbox screen is told to do. */
enum class ObservableState {
    SHOW_NO_MESSAGES, GO_HOME, SHOW_ERROR
}
