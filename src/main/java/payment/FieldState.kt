package payment

/**
 * What the payment host hands a payment option view: whether the option list is still pending,
 * and the warning to show (e.g. a threshold the basket total crosses); no message means the
 * option can be used.
 */
class FieldState(
    val pending: Boolean = false,
    val message: String? = null
) {
    val isValid: Boolean get() = message == null
}
