/*
 * Callback interface that delivers a single true-or-false outcome to its implementer.
 */
package app.checkout2

interface BooleanCallback {
  fun onResult(result: Boolean)
}
