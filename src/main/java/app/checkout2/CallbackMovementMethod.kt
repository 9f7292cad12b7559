package app.checkout2

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Passes taps on links to their spans like LinkMovementMethod, but leaves no link selected
 * (highlighted) once the finger lifts.
 */
class CallbackMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(widget, buffer, event)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            Selection.removeSelection(buffer)
        }
        return handled
    }

    companion object {
        private val sharedInstance by lazy { CallbackMovementMethod() }

        fun getInstance(): CallbackMovementMethod = sharedInstance
    }
}
