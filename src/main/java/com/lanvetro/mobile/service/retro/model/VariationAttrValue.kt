package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * One value of a variation attribute, e.g. a colour or a size: value is its id, name the label,
 * orderable whether any variant with it can be bought.
 */
data class VariationAttrValue(
    val value: String,
    val name: String,
    val orderable: Boolean = false
) : Serializable
