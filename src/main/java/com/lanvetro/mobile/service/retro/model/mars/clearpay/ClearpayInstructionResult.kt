/*
 * Gson-mapped response that pairs a URL with an action code. The companion holds six known strings
 * in two groups. Two of them reappear with the same name and value in other result classes of this
 * package.
 */
package com.lanvetro.mobile.service.retro.model.mars.clearpay

import com.google.gson.annotations.SerializedName

data class ClearpayInstructionResult(
    @SerializedName("url") val url: String,
    @SerializedName("action") val action: String
) {
    companion object {
        const val SEND_ADDITIONAL_INFORMATION_FOR_PAYMENT_REQUEST = "SEND_ADDITIONAL_INFORMATION_FOR_PAYMENT_REQUEST"
        const val COMPLETE_CLEAR_PAY_CHECKOUT = "COMPLETE_CLEAR_PAY_CHECKOUT"
        const val CONFIRM_PAYMENT_AUTHORISATION = "CONFIRM_PAYMENT_AUTHORISATION"

        const val REFUND_RECEIVED = "REFUND_RECEIVED"
        const val PAYMENT_SUCCESSFUL = "PAYMENT_SUCCESSFUL"
        const val PAYMENT_REFUSED = "PAYMENT_REFUSED"
    }
}
