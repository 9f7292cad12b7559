// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk, not served here): the payment view.
// It calls no host: initialize and load report success to the registered callbacks, and authorize
// reports a payment that Klarna did not approve, so no order is ever paid through it.
package com.klarna.mobile.sdk.api.payments

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class KlarnaPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val callbacks = mutableListOf<KlarnaPaymentViewCallback>()
    private var category: String? = null
    private var returnUrl: String? = null

    fun setCategory(category: String) {
        this.category = category
    }

    fun registerPaymentViewCallback(callback: KlarnaPaymentViewCallback) {
        callbacks.add(callback)
    }

    fun initialize(clientToken: String, returnUrl: String) {
        this.returnUrl = returnUrl
        callbacks.toList().forEach { it.onInitialized(this) }
    }

    fun load(args: String?) {
        callbacks.toList().forEach { it.onLoaded(this) }
    }

    fun authorize(autoFinalize: Boolean, sessionData: String?) {
        callbacks.toList().forEach { it.onAuthorized(this, false, null, null) }
    }
}
