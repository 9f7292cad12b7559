/*
 * Pairs a currency string with a mid string; neither may be null.
 */
package com.lanvetro.mobile.service.retro.model.payments

data class MIDOverride(
    val currency: String,
    val mid: String
)
