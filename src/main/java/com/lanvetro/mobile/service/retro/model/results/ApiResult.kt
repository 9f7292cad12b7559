package com.lanvetro.mobile.service.retro.model.results

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields every API document carries: its type name and the API version that produced it.
 */
open class ApiResult : Serializable {
    @SerializedName("_v")
    var version: String? = null

    @SerializedName("_type")
    var type: String? = null
}
