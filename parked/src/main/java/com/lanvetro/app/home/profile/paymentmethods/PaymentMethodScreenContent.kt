/*
 * Composable lambda that draws the fragment's payment method screen for one customer, passing that
 * customer straight to PaymentMethodScreen.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.runtime.Composer
import com.lanvetro.mobile.service.retro.model.Customer

private class PaymentMethodScreenContent(
    private val fragment: PaymentMethodsFragment,
    private val customer: Customer
) : ((Composer, Int) -> Unit) {

    override fun invoke(composer: Composer, p: Int) {
        // Skips to the group end only when the masked flags match the tested pattern and the
        // composer is skipping; otherwise it redraws.
        if ((p and 0b1011) xor 0b10 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            fragment.PaymentMethodScreen(
                customer,
                composer,
                0x48
            )
        }
    }
}
