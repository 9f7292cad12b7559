/*
 * Adapts a Boolean lambda to c_2, answering each a() by invoking it.
 */
package app.elretra

class BooleanCallbackAdapter(private val block: () -> Boolean) : r4.b_2.c_2 {

  override fun a(): Boolean {
    return block()
  }
}
