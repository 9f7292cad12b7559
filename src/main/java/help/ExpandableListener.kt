package help

/**
 * Told by ExpandableAnimator each time a row opens or closes.
 */
open class ExpandableListener {

    open fun onExpandChanged(expanded: Boolean) {}
}
