package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

private const val FRAME_MILLIS = 16L
private const val FADE_MILLIS = 300L

/**
 * Fades the view in from transparent, starting fromFrame display frames (about 16 ms each) from
 * now. onEnd runs when the fade ends, also when it is cancelled.
 */
fun View.animateIn(fromFrame: Int = 0, onEnd: (() -> Unit)? = null) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f)
        .setStartDelay(fromFrame * FRAME_MILLIS)
        .setDuration(FADE_MILLIS)
        .setListener(endListener(onEnd, null))
        .start()
}

/**
 * Fades the view out, starting fromFrame display frames from now. onEnd runs when the fade ends;
 * onEndAndNotCancelled only when it ran to its end.
 */
fun View.animateOut(
    fromFrame: Int = 0,
    onEnd: (() -> Unit)? = null,
    onEndAndNotCancelled: (() -> Unit)? = null
) {
    animate().alpha(0f)
        .setStartDelay(fromFrame * FRAME_MILLIS)
        .setDuration(FADE_MILLIS)
        .setListener(endListener(onEnd, onEndAndNotCancelled))
        .start()
}

private fun endListener(onEnd: (() -> Unit)?, onEndAndNotCancelled: (() -> Unit)?) =
    object : AnimatorListenerAdapter() {
        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
            if (!cancelled) onEndAndNotCancelled?.invoke()
        }
    }
