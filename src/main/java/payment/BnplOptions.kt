package payment

/** The buy-now-pay-later figures of a payment option and the order total they apply to. */
class BnplOptions {
    var instalmentCount: Int? = null
    var thresholdMin: Double? = null
    var thresholdMax: Double? = null
    var orderTotal: Double? = null
}
