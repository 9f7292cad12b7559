/*
 * Wraps a retry lambda as a callable class and delegates each call to it.
 */
package com.lanvetro.app.shop.plp.products

class RetryAction(private val onRetry: () -> Unit) : () -> Unit {

    override fun invoke() {
        onRetry()
    }

}
