// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): a flag's value for a visitor.
package flag

class FlagValue<T>(private val value: T) {
    fun value(): T = value
}
