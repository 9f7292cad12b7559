package com.lanvetro.mobile.service.retro.service

/**
 * What the account management request asks for: CLOSE closes the account, DELETE erases it. The
 * action string is what goes into the request body.
 */
enum class AccountManagementAction(val action: String) {
    CLOSE("close"),
    DELETE("delete")
}
