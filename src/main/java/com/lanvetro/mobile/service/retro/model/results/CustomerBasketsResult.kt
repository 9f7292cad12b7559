package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * The customer's open baskets (customers/{id}/baskets); total counts them.
 */
class CustomerBasketsResult : ApiResult() {
    var baskets: List<Basket> = emptyList()
    var total: Int = 0
}
