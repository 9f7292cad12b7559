package com.lanvetro.app.startup

/** Whether the account was closed or deleted in the last session, which Welcome tells the user of. */
enum class AccountClosureType {
    CLOSE,
    DELETE,
    NONE
}
