package com.lanvetro.mobile.service.retro.model

/**
 * The contact channels the help screen knows; value is the lowercase option name in the config.
 */
enum class ContactType(val value: String) {
    WHATSAPP("whatsapp"),
    FACEBOOK("facebook"),
    TWITTER("twitter")
}
