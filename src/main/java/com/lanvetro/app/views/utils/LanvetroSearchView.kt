package com.lanvetro.app.views.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.SearchView

/**
 * The toolbar search field. Back pressed while it has focus goes to the back-press listener (when
 * one is set) instead of only closing the keyboard, so one Back leaves the search screen.
 */
class LanvetroSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.searchViewStyle
) : SearchView(context, attrs, defStyleAttr) {

    private var onBackPress: (() -> Unit)? = null

    fun setOnBackPressListener(listener: () -> Unit) {
        onBackPress = listener
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        val listener = onBackPress
        if (listener != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) listener()
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }
}
