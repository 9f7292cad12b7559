package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * The balance of the cards asked about; balance_total is -1 when a card is not recognised.
 */
class JigsawBalanceResponse {
    var data: Data = Data()

    class Data {
        var balance_total: Double = -1.0
        var currency: String? = null
    }
}
