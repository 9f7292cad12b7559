package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What the payment gateway sends when the bank wants a 3-D Secure check: the JSON in the status
 * message names the order and the values the 3ds test site needs. toMap gives those values as the
 * query of the 3ds call.
 */
sealed class ThreeDS : Serializable {
    abstract val orderNo: String?

    /**
     * The set values by their JSON names.
     */
    fun toMap(): Map<String, Any> {
        val tree = Gson().toJsonTree(this).asJsonObject
        return tree.entrySet().filter { !it.value.isJsonNull }.associate { (key, value) ->
            key to (if (value.isJsonPrimitive) value.asString else value.toString())
        }
    }

    data class WorldPayThreeDS(
        @SerializedName("order_no") override val orderNo: String? = null,
        @SerializedName("acs_url") val acsUrl: String? = null,
        @SerializedName("pa_request") val paRequest: String? = null,
        @SerializedName("term_url") val termUrl: String? = null,
        @SerializedName("session_id") val sessionId: String? = null
    ) : ThreeDS() {
        companion object {
            fun convert(message: String?): WorldPayThreeDS = Gson().fromJson(message, WorldPayThreeDS::class.java)
        }
    }

    data class AdyenThreeDS(
        @SerializedName("order_no") override val orderNo: String? = null,
        @SerializedName("issuer_url") val issuerUrl: String? = null,
        @SerializedName("pa_request") val paRequest: String? = null,
        @SerializedName("md") val md: String? = null,
        @SerializedName("term_url") val termUrl: String? = null
    ) : ThreeDS() {
        companion object {
            fun convert(message: String?): AdyenThreeDS = Gson().fromJson(message, AdyenThreeDS::class.java)
        }
    }
}
