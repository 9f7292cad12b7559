package com.lanvetro.app.home.profile.menu

/** What the profile menu is told to do. */
enum class ObservableState {
    SHOW_LOGOUT_DIALOG, USER_LOGGED_OUT, CREATE_ACCOUNT, START_LOGIN
}
