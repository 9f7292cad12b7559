/*
 * A category node whose categories list holds children of this same type, so results nest as a
 * tree.
 */
package com.lanvetro.mobile.service.retro.model.results

/**
 * A catalogue category from categories/{id}.
 */
class CategoriesResult : ApiResult() {
    var id: String? = null
    var name: String? = null
    var parent_category_id: String? = null
    var categories: List<CategoriesResult>? = null
}
