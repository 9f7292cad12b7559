package handlers

/**
 * A host (activity) that runs a one-off action when the user backs out of the flow it shows next.
 */
interface BackActionHandler {
    fun setBackAction(action: () -> Unit)
}
