package utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.checkout2.StoreNavigator
import com.poqstudio.app.platform.lanvetro.R

/**
 * The prompt asking a customer who just ordered to rate the app. It is offered once: after it was
 * shown it is not offered again; "rate" opens the app's store page.
 */
object ReviewPromptHelper {

    private const val PREFS = "com.lanvetro.app.REVIEW_PROMPT"
    private const val KEY_SHOWN = "shown"

    @JvmStatic
    fun shouldShow(context: Context): Boolean =
        !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false)

    @JvmStatic
    fun show(context: Context, activity: Activity) {
        if (activity.isFinishing || !shouldShow(context)) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply()
        AlertDialog.Builder(activity)
            .setMessage(R.string.review_prompt_message)
            .setPositiveButton(R.string.review_prompt_rate) { _, _ -> StoreNavigator.goToPlayStore(activity, "ReviewPrompt") }
            .setNegativeButton(R.string.review_prompt_not_now, null)
            .show()
    }
}
