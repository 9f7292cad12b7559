/*
 * Hands the deeplink from a tapped info button to the view model to handle.
 */
package com.lanvetro.app.shop.pdp

internal class InfoProductButtonsListener(
    private val fragment: PDPFragment
) : (String) -> Unit {

    override fun invoke(deeplink: String) {
        fragment.viewModel.handleDeeplink(deeplink)
    }
}
