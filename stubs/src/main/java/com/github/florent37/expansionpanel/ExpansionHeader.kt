// Stand-in for the expansion panel library (com.github.florent37:expansionpanel, not served
// here): a header that expands or collapses its ExpansionLayout when tapped.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class ExpansionHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var expansionLayout: ExpansionLayout? = null

    init {
        setOnClickListener { findExpansionLayout()?.toggle(true) }
    }

    fun setExpansionLayout(expansionLayout: ExpansionLayout?) {
        this.expansionLayout = expansionLayout
    }

    /** Without a layout set, the header drives the first ExpansionLayout after it in its parent. */
    private fun findExpansionLayout(): ExpansionLayout? {
        expansionLayout?.let { return it }
        val parent = parent as? ViewGroup ?: return null
        for (i in parent.indexOfChild(this) + 1 until parent.childCount) {
            (parent.getChildAt(i) as? ExpansionLayout)?.let { return it }
        }
        return null
    }
}
