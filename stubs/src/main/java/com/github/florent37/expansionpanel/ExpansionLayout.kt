// Stand-in for the expansion panel library (com.github.florent37:expansionpanel, not served
// here): a layout that shows or hides its content, telling its listeners when it does.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Children are simply shown or hidden and listeners told. The animated flag of expand, collapse
 * and toggle is ignored here, unlike the library, which animates the change.
 */
class ExpansionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface Listener {
        fun onExpansionChanged(expansionLayout: ExpansionLayout, expanded: Boolean)
    }

    private val listeners = mutableListOf<Listener>()
    private var expanded = false
    private var enable = true

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    fun isExpanded(): Boolean = expanded

    /** A disabled layout neither expands nor collapses. */
    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun expand(animated: Boolean) = setExpanded(true)

    fun collapse(animated: Boolean) = setExpanded(false)

    fun toggle(animated: Boolean) = setExpanded(!expanded)

    private fun setExpanded(expand: Boolean) {
        if (!enable || expand == expanded) return
        expanded = expand
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
        }
        listeners.toList().forEach { it.onExpansionChanged(this, expand) }
    }
}
