/*
 * Lets a caller ask an object whether it is still active before touching it.
 */
package app.checkout2

interface ActiveCheckable {
    fun isActive(): Boolean
}
