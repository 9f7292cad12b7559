/*
 * Hosts an iDEAL payment page in a WebView and turns the page it lands on into an activity result.
 * goToWebViewWithUrl starts the screen for a result with the page URL and the order. The
 * WebViewClient waits for a finished page whose URL carries resultCode, then picks OK or CANCELED
 * from that value, reading the page body through JavaScript only for the authorised case. Each
 * outcome returns the launching intent with the order copied back, then closes the screen; back
 * cancels.
 */
package com.lanvetro.app.checkout.payment.views.payment.ideal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.checkout2.BrowserUtils
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse

class IdealWebViewActivity : WebViewActivity() {

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // A URL without "resultCode" is an intermediate page, so nothing is returned and
                // browsing continues; the checks are plain substring matches, so the value may sit
                // anywhere in the URL.
                if (url == null || !url.contains("resultCode")) {
                    return
                }

                when {
                    // Branches are tried in order and the first substring hit wins:
                    // "resultCode=refused" skips the first two and cancels, while an unlisted
                    // value such as "resultCode=error" falls to else.
                    url.contains("resultCode=authorised") -> {

                        // For authorised the URL alone is not enough, so the body HTML is read;
                        // the callback gets it as a JSON-encoded string on the UI thread after
                        // this method has returned, so the result is set only then.
                        view?.evaluateJavascript("(function() { return (document.getElementsByTagName('body')[0].innerHTML); })();")
                            { html ->

                                if (html.contains("success") && html.contains("true")) {
                                    intent.putExtra(EXTRA_SUCCESS, "success")
                                    intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                    return@evaluateJavascript
                                }

                                // Reached only when the first check failed, so a body holding
                                // "success" and "true" anywhere returns OK even if it also names
                                // "GiftCertsPaymentError"; this case cancels but sets
                                // EXTRA_ERROR_MESSAGE so the caller can tell it apart.
                                if (html.contains("success") && html.contains("false")
                                    && html.contains("resultCode") && html.contains("GiftCertsPaymentError")) {
                                    intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                                    intent.putExtra(EXTRA_ERROR_MESSAGE, true)
                                    setResult(Activity.RESULT_CANCELED, intent)
                                    finish()
                                    return@evaluateJavascript
                                }

                                intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                                setResult(Activity.RESULT_CANCELED, intent)
                                finish()

                            }
                    }
                    // These codes return OK from the URL alone, without reading the body.
                    url.contains("resultCode=received") || url.contains("resultCode=pending") -> {
                        intent.putExtra(EXTRA_SUCCESS, "success")
                        intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    url.contains("resultCode=refused") -> {
                        intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                    url.contains("resultCode=cancelled") -> {
                        intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                    else -> {
                        intent.putExtra(EXTRA_ORDER, getOrderFromIntent())
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                }
            }

            /**
             * Both overloads give false, so the WebView loads every URL itself and onPageFinished
             * sees each one.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
                if (url == null) {
                    isInterceptedUri(null)
                } else {
                    isInterceptedUri(Uri.parse(url))
                }

            override fun shouldOverrideUrlLoading(view: WebView?, url: WebResourceRequest?) =
                isInterceptedUri(url?.url)

            private fun isInterceptedUri(uri: Uri?): Boolean {
                return false
            }
        }
    }


    /**
     * Needs the EXTRA_ORDER extra set by goToWebViewWithUrl; if it is missing, casting null to the
     * non-null type throws.
     */
    private fun getOrderFromIntent(): OrderResponse {
        val o = intent.getSerializableExtra(EXTRA_ORDER)
        return o as OrderResponse
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    companion object {

        const val EXTRA_SUCCESS = "IdealWebViewActivity_success"
        const val EXTRA_ORDER = "IdealWebViewActivity_orderNumber"
        const val EXTRA_ERROR_MESSAGE = "IdealWebViewActivity_errorMessage"

        fun goToWebViewWithUrl(context: Activity, url: String, order: OrderResponse, requestCode: Int){

            BrowserUtils.runIfWebViewInstalled(context) {
                val intent = Intent(context, IdealWebViewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_ORDER, order)
                context.startActivityForResult(intent, requestCode)
            }
        }
    }
}
