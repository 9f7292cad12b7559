package com.lanvetro.app.zalmelin.models

import android.view.Gravity
import java.util.Locale

/**
 * Text alignment named by the feed ("left", "centre", "right"); callers compare the upper-cased
 * feed value with these names.
 */
enum class TextJustification(val gravity: Int) {
    LEFT(Gravity.START),
    CENTRE(Gravity.CENTER),
    RIGHT(Gravity.END);

    companion object {
        /** Gravity for a feed value; "center" counts as CENTRE, anything else unknown as LEFT. */
        fun gravityOf(value: String?): Int = when (value?.uppercase(Locale.ROOT)) {
            CENTRE.name, "CENTER" -> CENTRE.gravity
            RIGHT.name -> RIGHT.gravity
            else -> LEFT.gravity
        }
    }
}
