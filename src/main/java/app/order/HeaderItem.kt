/*
 * Holds a fixed header string and returns it unchanged from getHeader.
 */
package app.order

class HeaderItem(private val header: String) {
    fun getHeader(): String {
        return header
    }
}
