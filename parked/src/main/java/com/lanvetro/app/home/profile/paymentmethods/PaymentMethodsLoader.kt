/*
 * Composable lambda that shows the shared loader using the fragment's context, unless
 * recomposition can be skipped.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.runtime.Composer
import com.lanvetro.app.utils.compose.SFCCLoader

private class PaymentMethodsLoader(private val fragment: PaymentMethodsFragment) :
    ((Composer, Int) -> Unit) {

    override fun invoke(composer: Composer, n: Int) {
        if ((n and 0b1011) xor 0b10 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // requireContext throws if the fragment is not attached when this runs.
            SFCCLoader(
                fragment.requireContext(),
                composer,
                8
            )
        }
    }
}
