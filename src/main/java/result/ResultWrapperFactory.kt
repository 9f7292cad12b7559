/*
 * @JvmStatic exposes create to Java as a static method that only wraps the value.
 */
package result

object ResultWrapperFactory {
    @JvmStatic
    fun <T> create(value: T): ResultWrapper<T> = ResultWrapper(value)
}
