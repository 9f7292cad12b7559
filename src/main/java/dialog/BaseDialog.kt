package dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog that keeps the action to run when its positive button is pressed; the subclass wires
 * its buttons and calls positiveCallback.
 */
open class BaseDialog(context: Context) : AppCompatDialog(context) {

    protected var positiveCallback: (() -> Unit)? = null

    fun setPositiveListener(callback: () -> Unit) {
        positiveCallback = callback
    }
}
