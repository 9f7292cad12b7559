package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * The product's default colour: value is the colour id, name its display name.
 */
data class DefaultColor(
    val value: String,
    val name: String? = null
) : Serializable
