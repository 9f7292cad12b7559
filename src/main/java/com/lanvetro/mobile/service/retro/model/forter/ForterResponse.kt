package com.lanvetro.mobile.service.retro.model.forter

/**
 * The fraud check's decision for an order: "APPROVE" lets the payment go on.
 */
data class ForterResponse(
    val action: String? = null,
    val reason: String? = null
) {
    fun isForterCheckSuccessful(): Boolean = action.equals(ACTION_APPROVE, ignoreCase = true)

    companion object {
        const val ACTION_APPROVE = "APPROVE"
    }
}
