package com.lanvetro.mobile.service.retro.model.product

import java.io.Serializable

/**
 * The variant a search hit stands for, e.g. the colour that matched the search; its id has the
 * form "<master id>-<colour id>-<size id>".
 */
data class RepresentedProduct(
    val id: String,
    val link: String? = null
) : Serializable
