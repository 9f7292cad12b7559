/*
 * Click action that calls the fragment's handleNavigation with the fixed string "add_new_card".
 */
package com.lanvetro.app.home.profile.paymentmethods

class PaymentMethodAddCardAction(private val fragment: PaymentMethodsFragment) : () -> Unit {
    override fun invoke() {
        fragment.handleNavigation("add_new_card")
    }
}
