/*
 * Wraps an optional Runnable as a Kotlin function; a null Runnable does nothing.
 */
package com.lanvetro.app.checkout.delivery

private class ShowErrorRetryAction(private val onRetry: Runnable?) : () -> Unit {
    override fun invoke() {
        onRetry?.run()
    }
}
