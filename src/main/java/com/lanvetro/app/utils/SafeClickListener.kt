package com.lanvetro.app.utils

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores a second click within a second of the last handled one, so a
 * double tap runs the action once.
 */
fun View.setSafeClickListener(onSafeClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= 1000L) {
            lastClickTime = now
            onSafeClick(it)
        }
    }
}
