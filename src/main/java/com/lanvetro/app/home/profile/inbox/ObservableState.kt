package com.lanvetro.app.home.profile.inbox

/** What the inbox and message screens are told to do. */
enum class ObservableState {
    SHOW_NO_MESSAGES, GO_HOME, SHOW_ERROR, GO_BACK, SHOW_REGULAR_MESSAGE
}
