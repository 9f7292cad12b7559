/*
 * Composable lambda that shows the fragment's error screen, using the throwable and retry action
 * taken from the given state.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.runtime.Composer

private class PaymentMethodsErrorContent(
    private val fragment: PaymentMethodsFragment,
    private val state: PaymentMethodsViewModel.ViewState
) : ((Composer, Int) -> Unit) {

    override fun invoke(composer: Composer, p: Int) {
        if ((p and 0b1011) xor 0b10 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The state must be a ViewState.Error, since both arguments are read through a cast
            // that fails for any other state.
            fragment.ErrorScreen(
                (state as PaymentMethodsViewModel.ViewState.Error).throwable,
                (state as PaymentMethodsViewModel.ViewState.Error).onRetry,
                composer,
                0x208,
                0b000000
            )
        }
    }
}
