package com.lanvetro.app.utils

import com.lanvetro.mobile.service.retro.BoopiFacade
import retrofit2.Response

/**
 * A request the server refused. code is the HTTP status and the message the one of the server's
 * fault; errorType names the faults the app handles apart (null for any other fault).
 */
class LanvetroException(response: Response<*>) : Exception() {

    private val fault = BoopiFacade.parseFaultResult(response).fault

    val code: Int = fault.code

    val errorType: ErrorType? = ErrorType.values().firstOrNull { it.faultType == fault.type }

    override val message: String?
        get() = fault.message

    /** The server's fault type for each error the app handles apart. */
    enum class ErrorType(val faultType: String) {
        COUPON_NOT_VALID("InvalidCouponCodeException"),
        MIGRATION_FAIL("CustomerMigrationException"),
        BAG_NOT_RECOVERED_FROM_3DS("BasketNotRecoveredException")
    }
}
