package utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells when the soft keyboard of an activity opens or closes: the keyboard counts as open while
 * it covers more than a sixth of the window's content.
 */
object KeyboardVisibility {

    @JvmStatic
    fun setListener(activity: Activity, listener: (Boolean) -> Unit) {
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        var visible: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val screenHeight = root.rootView.height
            val isVisible = screenHeight - frame.bottom > screenHeight / 6
            if (isVisible != visible) {
                visible = isVisible
                listener(isVisible)
            }
        }
    }
}
