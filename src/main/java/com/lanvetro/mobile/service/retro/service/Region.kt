/*
 * One override entry with three nullable strings, so absent values stay null.
 */
package com.lanvetro.mobile.service.retro.service

data class Region(
    val locale: String?,
    val region: String?,
    val language: String?
)
