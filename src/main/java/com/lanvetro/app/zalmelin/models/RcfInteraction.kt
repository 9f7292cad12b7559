/*
 * Holds Gson-mapped interaction display settings; every parameter has a default, so Kotlin also
 * gives the class a no-argument constructor.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class RcfInteraction(
    @SerializedName("animation") val animation: String = "",
    @SerializedName("trade_copy") val tradeCopy: String = "",
    @SerializedName("textColor") val textColor: String = "",
    @SerializedName("show_prompt") val showPrompt: Boolean = false
)
