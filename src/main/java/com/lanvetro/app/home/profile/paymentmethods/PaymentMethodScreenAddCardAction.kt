/*
 * Same behaviour as the card-level add action: it passes the string "add_new_card" to
 * handleNavigation.
 */
package com.lanvetro.app.home.profile.paymentmethods

class PaymentMethodScreenAddCardAction(val fragment: PaymentMethodsFragment) : () -> Unit {
    override fun invoke() {
        fragment.handleNavigation("add_new_card")
    }
}
