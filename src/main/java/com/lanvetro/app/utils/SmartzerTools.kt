package com.lanvetro.app.utils

import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface

class SmartzerTools {
    companion object {
        /**
         * The JavaScript interface a Smartzer shoppable-video page calls (as "smrtzrApp") when the
         * shopper picks a product: the product SKU is handed to onProductSelected on the main thread.
         */
        class SmartzerObject(private val context: Context, private val onProductSelected: (String) -> Unit) {
            @JavascriptInterface
            fun addToBag(productSKU: String) {
                Handler(context.mainLooper).post { onProductSelected(productSKU) }
            }
        }
    }
}
