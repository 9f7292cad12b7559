package com.lanvetro.app.checkout.views.breadcrumbs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.databinding.BreadcrumbStepBinding
import com.poqstudio.app.platform.lanvetro.R

/**
 * One step of the checkout's breadcrumbs: its number (or a tick once the step is done) and its
 * title, both given in the layout. A selected step, one the checkout has reached, is drawn in the
 * selected colour.
 */
class Breadcrumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: BreadcrumbStepBinding =
        BreadcrumbStepBinding.bind(LayoutInflater.from(context).inflate(R.layout.breadcrumb_step, this, false))

    init {
        addView(binding.root)
        val values = context.obtainStyledAttributes(attrs, R.styleable.Breadcrumb)
        binding.step.text = values.getInt(R.styleable.Breadcrumb_stepNumber, 0).toString()
        binding.breadcrumbText.text = values.getString(R.styleable.Breadcrumb_stepTitle)
        values.recycle()
        setSelected(false)
    }

    fun getBinding(): BreadcrumbStepBinding = binding

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val color = ContextCompat.getColor(context, if (selected) R.color.selectedBreadCrumb else R.color.deselectedBreadCrumb)
        binding.breadcrumbText.setTextColor(color)
        binding.step.setTextColor(color)
    }

    /** The step is done: a tick replaces its number. */
    fun setActive() {
        binding.step.visibility = View.INVISIBLE
        binding.tick.visibility = View.VISIBLE
    }

    /** The step is not done yet: its number shows. */
    fun setInactive() {
        binding.step.visibility = View.VISIBLE
        binding.tick.visibility = View.GONE
    }
}
