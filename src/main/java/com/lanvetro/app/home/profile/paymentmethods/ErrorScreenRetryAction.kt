/*
 * Adapts a nullable retry callback into a plain function; if the callback is null, invoking it
 * does nothing.
 */
package com.lanvetro.app.home.profile.paymentmethods

class ErrorScreenRetryAction(val onRetry: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke()
    }
}
