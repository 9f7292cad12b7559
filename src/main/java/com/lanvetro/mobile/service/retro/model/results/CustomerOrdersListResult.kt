/*
 * Holds the order history as an array that stays null until the response fills it.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.OrderListItem

/**
 * The customer's order history (customers/{id}/orders).
 */
class CustomerOrdersListResult : ApiResult() {
    var orders: Array<OrderListItem>? = null
}
