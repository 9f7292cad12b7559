package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * A done redemption: its transaction reference and Jigsaw's redeem reference, kept to void it if
 * the order fails.
 */
class JigsawRedeemResponse {
    var data: Data = Data()

    class Data {
        var customer_transaction_ref: String = ""
        var redeem_reference: String = ""
    }
}
