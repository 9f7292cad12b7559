package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

/**
 * The items of a product list with their creation dates.
 */
class CustomerProductListItemResult {
    var count: Int = 0

    @SerializedName("data")
    var customerProductListItems: List<CustomerProductListItem> = emptyList()
}
