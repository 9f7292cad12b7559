package com.lanvetro.mobile.service.retro.model

/**
 * The customer's product lists.
 */
class CustomerProductListResult {
    var count: Int = 0
    val data: List<CustomerProductList>? = null
}
