/*
 * Both shouldOverrideUrlLoading overloads route every URL through handleUri, which compares it
 * with the return and cancel URLs given to start. Each result set here carries the intent the
 * screen was started with, so the order number and instrument id come back unchanged; the return
 * case also adds PayerID and token to it. start wraps the launch in
 * BrowserUtils.runIfWebViewInstalled.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_paypal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.checkout2.BrowserUtils
import com.lanvetro.app.webView.view.WebViewActivity

/**
 * Shows the PayPal approval page. When PayPal redirects to the return URL, the payer id and token
 * go back to the checkout with the order number and instrument id (RESULT_OK); the cancel URL or
 * back gives RESULT_CANCELED, still carrying the order number.
 */
class PaypalWebViewActivity : WebViewActivity() {

    override fun isPaymentWebView(): Boolean = true

    override fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            handleUri(request?.url)

        // Older string overload, called by Android versions that predate the request-based one; it
        // gives the same answer.
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            handleUri(url?.let { Uri.parse(it) })
    }

    private fun handleUri(uri: Uri?): Boolean {
        // A null URL returns false, leaving the loading to the WebView.
        val url = uri?.toString() ?: return false
        val returnUrl = intent.getStringExtra(EXTRA_RETURN_URL)
        val cancelUrl = intent.getStringExtra(EXTRA_CANCEL_URL)
        return when {
            // A prefix match, so the return URL with any query string attached matches. A null or
            // empty extra disables this branch, and the return check runs before the cancel check.
            !returnUrl.isNullOrEmpty() && url.startsWith(returnUrl) -> {
                // A missing query parameter puts a null extra.
                intent.putExtra(EXTRA_PAYER_ID, uri.getQueryParameter("PayerID"))
                    .putExtra(EXTRA_TOKEN, uri.getQueryParameter("token"))
                setResult(Activity.RESULT_OK, intent)
                finish()
                // True keeps the WebView from loading the return or cancel page.
                true
            }
            !cancelUrl.isNullOrEmpty() && url.startsWith(cancelUrl) -> {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        // Back cancels at once instead of going back in the page history.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    companion object {
        const val EXTRA_PAYER_ID = "PaypalWebViewActivity_payer_id"
        const val EXTRA_TOKEN = "PaypalWebViewActivity_token"
        const val EXTRA_ORDER_NO = "PaypalWebViewActivity_order_no"
        const val EXTRA_INSTRUMENT_ID = "PaypalWebViewActivity_instrument_id"
        private const val EXTRA_RETURN_URL = "PaypalWebViewActivity_return_url"
        private const val EXTRA_CANCEL_URL = "PaypalWebViewActivity_cancel_url"

        fun start(
            activity: Activity,
            title: String,
            approvalUrl: String?,
            returnUrl: String,
            cancelUrl: String,
            orderNo: String,
            instrumentId: String,
            requestCode: Int
        ) {
            BrowserUtils.runIfWebViewInstalled(activity) {
                activity.startActivityForResult(
                    Intent(activity, PaypalWebViewActivity::class.java)
                        .putExtra(WEB_ADDRESS_TITLE, title)
                        .putExtra(EXTRA_URL, approvalUrl)
                        .putExtra(EXTRA_RETURN_URL, returnUrl)
                        .putExtra(EXTRA_CANCEL_URL, cancelUrl)
                        .putExtra(EXTRA_ORDER_NO, orderNo)
                        .putExtra(EXTRA_INSTRUMENT_ID, instrumentId),
                    requestCode
                )
            }
        }
    }
}
