package bg

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

/**
 * A small fluent view animator: `ViewAnimatorCompat.animate(view).fadeIn().duration(300).start()`.
 * Each step returns the same animator; build() ends the description. Alpha, translationY and
 * background colour run together on one ValueAnimator.
 */
class ViewAnimatorCompat private constructor(private val view: View) {

    private var alpha: Pair<Float, Float>? = null
    private var translationY: Pair<Float, Float>? = null
    private var backgroundColor: Pair<Int, Int>? = null
    private var visibility = false
    private var layer = false
    private var interpolated = false
    private var durationMillis = 300L
    private var startAction: (() -> Unit)? = null
    private var endAction: (() -> Unit)? = null
    private var stopAction: (() -> Unit)? = null
    private var animator: ValueAnimator? = null

    fun fadeIn(): ViewAnimatorCompat = apply { alpha = 0f to 1f }

    fun fadeOut(): ViewAnimatorCompat = apply { alpha = view.alpha to 0f }

    fun translationY(from: Float, to: Float): ViewAnimatorCompat = apply { translationY = from to to }

    fun backgroundColor(from: Int, to: Int): ViewAnimatorCompat = apply { backgroundColor = from to to }

    /** Makes the view VISIBLE when a fade in starts and GONE when a fade out ends. */
    fun withVisibility(): ViewAnimatorCompat = apply { visibility = true }

    /** Draws the view on a hardware layer while it animates. */
    fun withLayer(): ViewAnimatorCompat = apply { layer = true }

    /** Eases in and out instead of running linearly. */
    fun interpolate(): ViewAnimatorCompat = apply { interpolated = true }

    fun duration(millis: Long): ViewAnimatorCompat = apply { durationMillis = millis }

    fun withStartAction(action: () -> Unit): ViewAnimatorCompat = apply { startAction = action }

    /** Runs when the animation ends (not when it is cancelled). */
    fun withEndAction(action: () -> Unit): ViewAnimatorCompat = apply { endAction = action }

    /** Runs when the animation stops, by ending or by being cancelled. */
    fun onStop(action: () -> Unit): ViewAnimatorCompat = apply { stopAction = action }

    fun build(): ViewAnimatorCompat = this

    fun start() {
        cancel()
        val fadingIn = alpha?.let { it.second > it.first } == true
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis)
        animator.interpolator = if (interpolated) AccelerateDecelerateInterpolator() else LinearInterpolator()
        val argb = ArgbEvaluator()
        animator.addUpdateListener {
            val f = it.animatedFraction
            alpha?.let { (from, to) -> view.alpha = from + (to - from) * f }
            translationY?.let { (from, to) -> view.translationY = from + (to - from) * f }
            backgroundColor?.let { (from, to) -> view.setBackgroundColor(argb.evaluate(f, from, to) as Int) }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                if (layer) view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                if (visibility && fadingIn) view.visibility = View.VISIBLE
                startAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (layer) view.setLayerType(View.LAYER_TYPE_NONE, null)
                if (!cancelled) {
                    if (visibility && alpha != null && !fadingIn) view.visibility = View.GONE
                    endAction?.invoke()
                }
                stopAction?.invoke()
            }
        })
        this.animator = animator
        animator.start()
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }

    companion object {
        @JvmStatic
        fun animate(view: View): ViewAnimatorCompat = ViewAnimatorCompat(view)
    }
}
