package com.lanvetro.app.home.profile.deleteaccount

/** What the close/delete account screen is told to show. */
enum class State {
    SHOW_CLOSE, SHOW_DELETE, SHOW_ERROR, SHOW_COMPLETED
}
