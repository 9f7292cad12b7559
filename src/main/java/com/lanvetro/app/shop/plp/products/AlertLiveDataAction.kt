/*
 * Runs the view model's current alert lambda, or returns null when none is set.
 */
package com.lanvetro.app.shop.plp.products

class AlertLiveDataAction(private val fragment: ProductsFragment) : () -> Unit? {

    override fun invoke(): Unit? {
        return fragment.viewModel.alertLiveData.value?.invoke()
    }

}
