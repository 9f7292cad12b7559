package com.lanvetro.app.startup

/**
 * The outcomes of the startup sequence and of the login, register and password flows that
 * StartupViewModel publishes to its screens.
 */
enum class StartupState {
    CONFIG_UPDATED,
    RESTART_APP,
    APP_OUT_OF_DATE,
    ROOTED,
    SPLASH_LOGGED_IN,
    SPLASH_LOGGED_OUT,
    REQUEST_STORE_CHANGE_CONFIRMATION,
    LOCALE_CHANGED,
    LOADING,
    ERROR,
    REGISTRATION_SUCCESS,
    LOGIN_SUCCESS,
    PASSWORD_UPDATE_SUCCESS,
    PASSWORD_UPDATE_FAIL,
    FORCE_PASSWORD_UPDATE,
    FORCE_PASSWORD_UPDATE_FAILED
}
