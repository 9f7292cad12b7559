package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * One text line of a premier banner; size is "small", "medium" or "large".
 */
data class Line(
    @SerializedName("text") val text: String? = null,
    @SerializedName("size") val size: String? = null
)
