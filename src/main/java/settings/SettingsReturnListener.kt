package settings

/**
 * A screen that holds an action to run once the customer comes back from logging in: the action
 * runs once and is then cleared.
 */
interface SettingsReturnListener {

    var backAction: (() -> Unit)?

    fun onSettingsReturned() {
        val action = backAction
        backAction = null
        action?.invoke()
    }
}
