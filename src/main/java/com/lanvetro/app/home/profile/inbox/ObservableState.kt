package com.lanvetro.app.home.profile.inbox

/**
 * What the inbox screen shows next, as the inbox view model posts it.
 */
enum class ObservableState {
    SHOW_ERROR,
    SHOW_NO_MESSAGES,
    GO_HOME
}
