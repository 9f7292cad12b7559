package com.lanvetro.mobile.service.retro.model.visual_search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What a visual search found in an image: one entry per kind of item seen (e.g. "Dresses"), each
 * with the skus that look like it.
 */
class VisualSearchResult {
    @SerializedName("search_result")
    var searchResult: List<Category> = emptyList()

    class Category : Serializable {
        var label: String? = null
        var skus: List<String> = emptyList()
        var rect: Rect = Rect()
    }

    /** Where the item was seen, each edge as a fraction of the image size; the whole image by default. */
    class Rect : Serializable {
        var left: Double = 0.0
        var top: Double = 0.0
        var right: Double = 1.0
        var bottom: Double = 1.0
    }
}
