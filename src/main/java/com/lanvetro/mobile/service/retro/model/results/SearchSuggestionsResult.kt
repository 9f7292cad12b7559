package com.lanvetro.mobile.service.retro.model.results

import java.io.Serializable

/**
 * Suggestions for a partly typed search term; the app shows the suggested categories.
 */
class SearchSuggestionsResult : ApiResult() {
    var category_suggestions: CategorySuggestions? = null

    class CategorySuggestions : Serializable {
        var categories: List<Categories>? = null
    }

    class Categories : Serializable {
        var id: String? = null
        var name: String? = null
        var parent_category_name: String? = null
    }
}
