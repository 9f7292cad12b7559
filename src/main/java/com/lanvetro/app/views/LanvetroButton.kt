/*
 * A MaterialButton that reformats its text for two brands and animates its background and text
 * colors toward new values. copyCodeAnimation uses those animations to show a copied state for a
 * set time, then restores the tertiary button look. The last background color written by the
 * animator is stored, so the next animation starts from it.
 */
package com.lanvetro.app.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.poqstudio.app.platform.lanvetro.R

import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter

import kotlinx.coroutines.delay

class LanvetroButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * This is null until the first background animation frame, and each later frame overwrites it.
     */
    private var lastBackgroundColor: Int? = null

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(
            when {
                // For secondary and tertiary brands the text goes through ColorNameFormatter with
                // uppercase off. A null text becomes an empty string first.
                BrandUtils.isSecondaryBrand() || BrandUtils.isTertiaryBrand() -> {
                    ColorNameFormatter.format(
                            text?.toString().orEmpty(),
                            uppercase = false
                        )
                }
                else -> text
            },
            type
        )
    }

    fun animateBackgroundColor(color: Int) {
        // The start color falls back to the tint list's default color, then to the target itself,
        // in which case the animation shows no change.
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            lastBackgroundColor ?: backgroundTintList?.defaultColor ?: color,
            color
        )
            .apply { addUpdateListener { updateBackgroundColor(it) } }
            .start()
    }

    fun animateTextColor(color: Int) {
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            textColors.defaultColor,
            color
        )
            .apply { addUpdateListener { updateTextColor(it) } }
            .start()
    }

    private fun updateBackgroundColor(it: ValueAnimator) {
        lastBackgroundColor = it.animatedValue as Int
        setBackgroundColor(it.animatedValue as Int)
    }

    private fun updateTextColor(it: ValueAnimator) {
        setTextColor(it.animatedValue as Int)
    }

    /**
     * The method returns at once while the button is disabled, and it disables the button itself,
     * so taps during the pause start no second run. After delay the view setters run on the
     * caller's dispatcher, so call it from a main-thread coroutine. If that coroutine is cancelled
     * during the delay, the restore steps are skipped.
     */
    suspend fun copyCodeAnimation(duration: Long) {
        if (isEnabled.not()) {
            return
        }
        val resources = context.resources
        text = resources.getString(R.string.reveal_code_code_copied_tapped)
        isEnabled = false
        animateBackgroundColor(resources.getColor(R.color.Black50))
        animateTextColor(resources.getColor(R.color.white))
        setStrokeColorResource(R.color.transparent)

        delay(duration)

        text = context.getString(R.string.reveal_code_copy_code_default_cta)
        isEnabled = true
        animateBackgroundColor(resources.getColor(R.color.tertiaryButton))
        animateTextColor(resources.getColor(R.color.tertiaryButtonText))
        setStrokeColorResource(R.color.tertiaryButtonOutline)
    }
}
