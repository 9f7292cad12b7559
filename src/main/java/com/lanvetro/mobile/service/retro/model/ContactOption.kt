package com.lanvetro.mobile.service.retro.model

/**
 * One contact channel from the app config (option is a ContactType value such as "whatsapp").
 */
data class ContactOption(
    val option: String? = null,
    val link: String? = null,
    val enabled: Boolean? = null
)
