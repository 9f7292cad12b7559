package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * The direction a reveal swipe or stretch must go.
 */
enum class CodeRevealGestureDirection {
    @SerializedName("left") LEFT,
    @SerializedName("right") RIGHT,
    @SerializedName("up") UP,
    @SerializedName("down") DOWN,
    @SerializedName("horizontal") HORIZONTAL,
    @SerializedName("vertical") VERTICAL
}
