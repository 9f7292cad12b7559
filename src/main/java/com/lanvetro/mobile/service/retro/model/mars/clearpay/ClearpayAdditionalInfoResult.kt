/*
 * Gson-mapped response that pairs an action code with a redirect URL, plus one known action value
 * to compare against.
 */
package com.lanvetro.mobile.service.retro.model.mars.clearpay

import com.google.gson.annotations.SerializedName

data class ClearpayAdditionalInfoResult(
    @SerializedName("action") val action: String,
    @SerializedName("redirectUrl") val redirectUrl: String
) {
    companion object {
        const val COMPLETE_CLEAR_PAY_CHECKOUT = "COMPLETE_CLEAR_PAY_CHECKOUT"
    }
}
