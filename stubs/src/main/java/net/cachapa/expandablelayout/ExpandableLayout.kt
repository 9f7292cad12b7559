// Stand-in for expandablelayout (net.cachapa:expandablelayout, not served here): a small working
// replacement that shows its content when expanded and hides it when collapsed, without animation.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isExpanded: Boolean = false
        private set

    init {
        visibility = GONE
    }

    fun setExpanded(expand: Boolean) {
        isExpanded = expand
        visibility = if (expand) VISIBLE else GONE
    }

    fun expand() = setExpanded(true)

    fun collapse() = setExpanded(false)

    fun toggle() = setExpanded(!isExpanded)
}
