/*
 * Hosts an inflated button layout inside a FrameLayout and routes clickability, enabled state,
 * colours, text and click handling to its inner actionButton instead of to the frame, so callers
 * can treat the frame as the button itself.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import app.databinding.FloatingFooterGenericButtonBinding

class FloatingFooterButtonView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the button layout as this frame's child during
     * construction, so every forwarding member can use it at once.
     */
    private val binding = FloatingFooterGenericButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both getters read the inner button, so they return what setClickable and setEnabled stored
     * there.
     */
    override fun isClickable() = binding.actionButton.isClickable

    override fun isEnabled() = binding.actionButton.isEnabled

    override fun setBackgroundColor(@ColorInt color: Int) = binding.actionButton.setBackgroundColor(color)

    fun setButtonText(text: String) = binding.actionButton.setText(text)

    override fun setClickable(clickable: Boolean) {
        binding.actionButton.isClickable = clickable
    }

    override fun setEnabled(enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
    }

    fun setOnActionClicked(onClickListener: View.OnClickListener) {
        binding.actionButton.setOnClickListener(onClickListener)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
    }

    fun setTextColor(@ColorInt color: Int) = binding.actionButton.setTextColor(color)
}
