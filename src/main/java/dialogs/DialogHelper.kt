package dialogs

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.LanvetroException
import com.poqstudio.app.platform.lanvetro.R

/**
 * The app's error and message dialogs. A null context, or an activity that is finishing, shows
 * nothing, since the dialog's window would leak.
 */
object DialogHelper {

    /**
     * The text for an error: the message a client or server error carries, otherwise the general
     * "something went wrong".
     */
    fun getErrorMessage(context: Context?, throwable: Throwable?): String {
        val message = (throwable as? LanvetroClientException)?.message ?: (throwable as? LanvetroException)?.message
        if (!message.isNullOrBlank()) return message
        return context?.getString(R.string.error_general_no_oops) ?: ""
    }

    /**
     * An error dialog for the throwable. With onRetry it has a Retry button that runs it; onDismiss
     * runs however the dialog closes without a retry.
     */
    @JvmOverloads
    fun showError(context: Context?, throwable: Throwable?, onRetry: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
        if (!canShow(context)) return
        val title = (throwable as? LanvetroClientException)?.title ?: context!!.getString(R.string.generic_dialog_title_error)
        var retried = false
        val builder = AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(getErrorMessage(context, throwable))
            .setOnDismissListener { if (!retried) onDismiss?.invoke() }
        if (onRetry != null) {
            builder.setPositiveButton(R.string.retry) { _, _ ->
                retried = true
                onRetry()
            }
            builder.setNegativeButton(R.string.cancel, null)
        } else {
            builder.setPositiveButton(R.string.ok, null)
        }
        builder.show()
    }

    /**
     * A message dialog with an OK button; title may be null. onDismiss runs when it closes.
     */
    fun showMessage(context: Context?, title: String?, message: String?, onDismiss: (() -> Unit)? = null, cancelable: Boolean = true) {
        if (!canShow(context)) return
        AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    /**
     * The error text in a snackbar on the view, for the given Snackbar duration; with onRetry it
     * has a Retry action.
     */
    fun showErrorSnackbar(view: View, throwable: Throwable?, duration: Int, onRetry: (() -> Unit)? = null) {
        val snackbar = Snackbar.make(view, getErrorMessage(view.context, throwable), duration)
        if (onRetry != null) snackbar.setAction(R.string.retry) { onRetry() }
        snackbar.show()
    }

    /** Gives a built alert the app's standard OK button that closes it, as showMessage has. */
    fun applyStyle(builder: AlertDialog.Builder) {
        builder.setPositiveButton(R.string.ok, null)
    }

    private fun canShow(context: Context?): Boolean =
        context != null && (context as? Activity)?.isFinishing != true
}
