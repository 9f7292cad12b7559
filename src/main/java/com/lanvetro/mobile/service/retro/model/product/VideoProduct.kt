package com.lanvetro.mobile.service.retro.model.product

import java.io.Serializable

/**
 * A product shown with a video, named by its sku.
 */
data class VideoProduct(
    val sku: String,
    val name: String? = null
) : Serializable
