/*
 * Callback that is told the new state whenever a flag changes.
 */
package app.checkout2

interface FlagListener {
    fun onFlagChanged(flagUpdated: Boolean)
}
