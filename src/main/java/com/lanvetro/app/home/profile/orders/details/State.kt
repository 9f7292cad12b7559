package com.lanvetro.app.home.profile.orders.details

/** What the order details screen is told to show. */
enum class State {
    SHOW_LOADING, GO_BACK, ERROR, SHOW_GENERAL_ERROR, SHOW_HELP_ASSET, ORDER_NO_COPIED
}
