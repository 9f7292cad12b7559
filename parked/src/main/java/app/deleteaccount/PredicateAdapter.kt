/*
 * Wraps a boolean lambda as a ZalmeLin.Listener whose check() calls it.
 */
package app.deleteaccount

import app.content.ZalmeLin

class PredicateAdapter(
    @JvmField val function: () -> Boolean
) : ZalmeLin.Listener {
    override fun check(): Boolean = function()
}
