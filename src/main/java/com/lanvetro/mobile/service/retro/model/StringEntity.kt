package com.lanvetro.mobile.service.retro.model

/**
 * A stored search term.
 */
data class StringEntity(val string: String)
