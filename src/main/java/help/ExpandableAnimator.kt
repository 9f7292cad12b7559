package help

import android.view.View
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Makes a row open and close its content on a tap: the content shows or hides and the chevron
 * turns to point up while it is open.
 */
class ExpandableAnimator(
    header: View,
    private val expandableLayout: ExpandableLayout,
    private val chevron: View,
    private val listener: ExpandableListener
) {

    init {
        chevron.rotation = if (expandableLayout.isExpanded) 180f else 0f
        header.setOnClickListener { toggle() }
    }

    private fun toggle() {
        expandableLayout.toggle()
        val expanded = expandableLayout.isExpanded
        chevron.animate().rotation(if (expanded) 180f else 0f).setDuration(ROTATION_MILLIS).start()
        listener.onExpandChanged(expanded)
    }

    private companion object {
        const val ROTATION_MILLIS = 200L
    }
}
