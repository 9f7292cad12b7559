/*
 * Runs the wrapped retry Runnable when invoked; a null Runnable does nothing.
 */
package com.lanvetro.app.shop.pdp

internal class RetryAction(
    private val onRetry: Runnable?
) : () -> Unit {

    override fun invoke() {
        onRetry?.run()
    }
}
