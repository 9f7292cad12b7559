package com.lanvetro.mobile.service.retro.model.product

import com.lanvetro.mobile.service.retro.model.results.ApiResult

/**
 * Several product documents fetched in one products/(a,b,...) call.
 */
class Products : ApiResult() {
    var count: Int = 0
    var total: Int = 0
    var data: ArrayList<PDPProduct>? = null
}
