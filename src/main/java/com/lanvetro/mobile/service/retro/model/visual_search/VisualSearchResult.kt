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
    }
}
