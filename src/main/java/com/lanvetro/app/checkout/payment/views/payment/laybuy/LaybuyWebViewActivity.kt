/*
 * Shows a Laybuy page in a WebView and ends the screen as soon as it navigates to a URL with a
 * status query parameter. Both shouldOverrideUrlLoading overloads feed handleStatusRedirect, which
 * sets OK with the token and status on success or CANCELED otherwise, then finishes; back also
 * cancels.
 */
package com.lanvetro.app.checkout.payment.views.payment.laybuy

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.checkout2.BrowserUtils
import com.lanvetro.app.webView.view.WebViewActivity

@Suppress("UNUSED_PARAMETER")
class LaybuyWebViewActivity : WebViewActivity() {

    override fun createWebViewClient(): WebViewClient {
        return object: WebViewClient(){
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url
                return handleStatusRedirect(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleStatusRedirect(if (url == null) null else Uri.parse(url))
            }

            /**
             * URLs without status return false and load normally, while any URL with it is
             * consumed by returning true. "status=SUCCESS&token=abc" gives RESULT_OK with token
             * "abc" replacing the launch token; "status=success" or a missing token cancels,
             * because the match is case-sensitive.
             */
            private fun handleStatusRedirect(url: Uri?): Boolean {
                val status = url?.getQueryParameter("status") ?: return false
                if (status == "SUCCESS" && url.getQueryParameter("token") != null) {
                    intent.putExtra(EXTRA_TOKEN, url.getQueryParameter("token"))
                    intent.putExtra(EXTRA_SUCCESS, url.getQueryParameter("status"))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
                return true
            }

        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    companion object {

        const val EXTRA_SUCCESS = "LaybuyWebViewActivity_success"
        const val EXTRA_TOKEN = "LaybuyWebViewActivity_token"
        const val EXTRA_ORDER_NUMBER = "LaybuyWebViewActivity_orderNumber"

        /**
         * The launch runs inside the block given to BrowserUtils.runIfWebViewInstalled, and the
         * returned intent still carries the URL, order number and token given here.
         */
        fun goToWebViewWithUrl(context: Activity, url: String, token: String, orderNumber: String, requestCode: Int){

            BrowserUtils.runIfWebViewInstalled(context) {
                val intent = Intent(context, LaybuyWebViewActivity::class.java)
                        .putExtra(EXTRA_URL, url)
                        .putExtra(EXTRA_TOKEN, token)
                        .putExtra(EXTRA_ORDER_NUMBER, orderNumber)
                context.startActivityForResult(intent, requestCode)
            }
        }
    }
}
