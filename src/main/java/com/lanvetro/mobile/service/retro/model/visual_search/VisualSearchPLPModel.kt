package com.lanvetro.mobile.service.retro.model.visual_search

import java.io.Serializable

/**
 * One kind of item found by a visual search, with the image it was found in (a URL or a local
 * file URI), as the product list shows it.
 */
class VisualSearchPLPModel(
    val category: VisualSearchResult.Category,
    val imageUri: String
) : Serializable {
    val label: String?
        get() = category.label

    val skus: List<String>
        get() = category.skus

    val rect: VisualSearchResult.Rect
        get() = category.rect
}
