package payment

/** A gift voucher or gift card applied to the basket, with the amount it pays. */
interface GiftVoucherItem {
    val cardCode: String
    val cardPin: String
    var cardAmount: Double
}
