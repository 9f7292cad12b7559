package confirmation

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.annotation.StringRes
import app.databinding.DialogRemoveProductConfirmationBinding

/**
 * Asks to confirm removing an item. The confirm action runs on the positive button; the dismiss
 * action runs whenever the dialog closes, whichever way.
 */
class RemoveItemDialog(activity: Activity, @StringRes message: Int) {
    private val dialog = Dialog(activity)
    private val binding = DialogRemoveProductConfirmationBinding.inflate(LayoutInflater.from(activity))
    private var confirmAction: (() -> Unit)? = null
    private var dismissAction: (() -> Unit)? = null

    init {
        dialog.setContentView(binding.root)
        binding.message.setText(message)
        binding.negativeButton.setOnClickListener { dialog.dismiss() }
        binding.positiveButton.setOnClickListener {
            confirmAction?.invoke()
            dialog.dismiss()
        }
        dialog.setOnDismissListener { dismissAction?.invoke() }
    }

    fun setOnConfirmAction(action: () -> Unit) {
        confirmAction = action
    }

    fun setOnDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    fun show() {
        dialog.show()
    }
}
