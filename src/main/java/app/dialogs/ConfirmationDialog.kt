/*
 * An AlertDialog whose OK and Cancel handlers read the action fields at click time. Because of
 * that, onPositive and onNegative can be set after construction, even after show.
 */
package app.dialogs

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.poqstudio.app.platform.lanvetro.R

/**
 * A yes/no question: "OK" runs the positive action, "Cancel" the negative one; either closes the
 * dialog.
 */
class ConfirmationDialog(context: Context, @StringRes message: Int) : AlertDialog(context) {

    /**
     * Null until onPositive is called; pressing OK with no action set just closes the dialog.
     */
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    init {
        setMessage(context.getString(message))
        setButton(BUTTON_POSITIVE, context.getString(R.string.OK)) { _, _ -> positiveAction?.invoke() }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> negativeAction?.invoke() }
    }

    fun onPositive(action: () -> Unit) {
        positiveAction = action
    }

    fun onNegative(action: () -> Unit) {
        negativeAction = action
    }
}
