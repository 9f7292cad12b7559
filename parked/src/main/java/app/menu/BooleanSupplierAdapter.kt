/*
 * Adapts a Boolean-returning lambda to b_2.c_2; every a() call invokes the lambda again.
 */
package app.menu

import r4.b_2

class BooleanSupplierAdapter(
    val supplier: () -> Boolean
) : b_2.c_2 {
    override fun a(): Boolean {
        return supplier()
    }
}
