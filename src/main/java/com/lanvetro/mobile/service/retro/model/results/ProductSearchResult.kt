package com.lanvetro.mobile.service.retro.model.results

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit

/**
 * One page of product_search: the hits, the total count, the link to the next page (null on the
 * last one), the refinements and the sort options.
 */
class ProductSearchResult : ApiResult() {
    var count: Int = 0
    var start: Int = 0
    var total: Int = 0
    var next: String? = null
    var query: String? = null
    var hits: ArrayList<ProductSearchHit>? = null
    var refinements: List<PDPProduct.Refinement>? = null

    @SerializedName("sorting_options")
    var sortingOptions: List<PDPProduct.SortingOptions>? = null

    @SerializedName("selected_sorting_option")
    var selectedSortingOption: String? = null
}
