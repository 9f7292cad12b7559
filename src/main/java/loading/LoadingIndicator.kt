package loading

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner laid over the whole activity while something loads. Showing it twice keeps one
 * spinner; hiding it when none is shown does nothing.
 */
object LoadingIndicator {
    private const val TAG = "loading.LoadingIndicator"

    fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.findViewWithTag<FrameLayout>(TAG) != null) return
        val overlay = FrameLayout(activity).apply {
            tag = TAG
            isClickable = true
            addView(ProgressBar(activity), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        content.addView(overlay, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hide(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.findViewWithTag<FrameLayout>(TAG)?.let { content.removeView(it) }
    }
}
