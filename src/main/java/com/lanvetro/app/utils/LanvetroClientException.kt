package com.lanvetro.app.utils

/**
 * An error the app finds itself (basket limits, a disabled coupon, a failed card payload), with a
 * title and message to show as they are.
 */
class LanvetroClientException(
    val title: String? = null,
    message: String? = null,
    val clientErrorType: ClientErrorType? = null
) : Exception(message) {

    enum class ClientErrorType {
        COUPON_NOT_VALID
    }
}
