/*
 * Shows a two-button dialog from the RateUsDialogBinding layout. The positive button invokes
 * positiveCallback, if one is set, and then dismisses the dialog. The negative button only
 * dismisses it. Once the content is set, the window fills the width and wraps its height.
 */
package help

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.databinding.RateUsDialogBinding
import dialog.BaseDialog
import androidx.core.view.MarginLayoutParamsCompat
import app.checkout2.BrandUtils

class ConfirmDialog(context: Context) : BaseDialog(context) {
    /**
     * Inflated once per dialog when it is constructed, with no parent, and attached only when
     * onCreate calls setContentView.
     */
    private val binding = RateUsDialogBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The margin change applies only for the lanvetro brand, and only when the button has margin
        // layout params.
        if (BrandUtils.isLanvetro()) (binding.positiveButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) }
        binding.positiveButton.setOnClickListener(::onPositiveClick)
        binding.negativeButton.setOnClickListener(::onNegativeClick)
        // Applied after setContentView, so the layout holds for the window that now shows the
        // binding root.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun onPositiveClick(view: View) {
        positiveCallback?.invoke()
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        dismiss()
    }
}
