package com.lanvetro.mobile.service.retro.model.stock

/**
 * The stock of each sku asked about.
 */
class StockResponse {
    var inventory: List<Inventory> = emptyList()

    class Inventory {
        var sku: String = ""
        var quantity: Int = 0
    }
}
