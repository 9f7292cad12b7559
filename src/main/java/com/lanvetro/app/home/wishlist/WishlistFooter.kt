package com.lanvetro.app.home.wishlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.WishlistFooterBinding

/**
 * The wish list's footer: up to two buttons (action1Button, then action2Button), or a
 * confirmation text with a cancel and a confirm button. Hidden until one of them is shown.
 */
class WishlistFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = WishlistFooterBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = View.GONE
        binding.closeImage.setOnClickListener { hide() }
    }

    /**
     * Shows the two buttons; the first is left out when its text is null, and a button without a
     * listener does nothing.
     */
    fun show(
        action1Text: String?,
        onAction1: View.OnClickListener?,
        action2Text: String,
        onAction2: View.OnClickListener?
    ) {
        binding.footerText.visibility = View.GONE
        binding.animation.visibility = View.GONE
        binding.closeImage.visibility = View.GONE
        binding.action1Button.visibility = if (action1Text == null) View.GONE else View.VISIBLE
        binding.action1Button.text = action1Text
        binding.action1Button.setOnClickListener(onAction1)
        binding.action2Button.text = action2Text
        binding.action2Button.setOnClickListener(onAction2)
        visibility = View.VISIBLE
    }

    fun showConfirmation(
        message: CharSequence,
        cancelText: String,
        onCancel: View.OnClickListener,
        confirmText: String,
        onConfirm: View.OnClickListener
    ) {
        binding.footerText.text = message
        binding.footerText.visibility = View.VISIBLE
        binding.animation.visibility = View.GONE
        binding.closeImage.visibility = View.GONE
        binding.action1Button.visibility = View.VISIBLE
        binding.action1Button.text = cancelText
        binding.action1Button.setOnClickListener(onCancel)
        binding.action2Button.text = confirmText
        binding.action2Button.setOnClickListener(onConfirm)
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
