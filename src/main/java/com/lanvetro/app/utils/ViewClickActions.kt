package com.lanvetro.app.utils

import android.view.View

/** Runs the action when the view is tapped. */
fun View.setClickAction(action: () -> Unit) {
    setOnClickListener { action() }
}
