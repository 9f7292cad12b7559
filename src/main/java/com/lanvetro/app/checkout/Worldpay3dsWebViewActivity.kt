/*
 * Shows a Worldpay 3DS page in the app's web view screen and reports the outcome to the caller as
 * an activity result. goToWebViewWithUrl starts the screen for a result, passing the URL as the
 * EXTRA_URL extra. The custom WebViewClient lets pages load in place. When a page whose URL
 * contains "3ds-result" finishes, the body HTML is read through JavaScript, and handleHtmlResult
 * sets RESULT_OK or RESULT_CANCELED and closes the screen. Back press always cancels.
 */
package com.lanvetro.app.checkout

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import com.lanvetro.app.webView.view.WebViewActivity

import app.checkout2.BrowserUtils

import kotlinx.coroutines.launch

class Worldpay3dsWebViewActivity : WebViewActivity() {

    companion object {

        /**
         * If runIfWebViewInstalled skips the block, no activity starts and the caller gets no
         * result for requestCode.
         */
        fun goToWebViewWithUrl(context: Activity, url: String, requestCode: Int) {
            BrowserUtils.runIfWebViewInstalled(context) {
                context.startActivityForResult(
                    Intent(context, Worldpay3dsWebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, url),
                    requestCode
                )
            }
        }
    }

    override fun createWebViewClient(): WebViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Both overloads go to handleUri; the String form is the deprecated one that older
            // WebView versions call.
            return handleUri(request?.url)
        }

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) {
                // A null url is passed on as a null Uri instead of being parsed.
                return handleUri(null)
            }
            return handleUri(Uri.parse(url))
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler,
            host: String?,
            realm: String?
        ) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // The default handling cancels the load when there is an SSL error.
            super.onReceivedSslError(view, handler, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The coroutine runs in the activity's lifecycle scope and is cancelled when the
            // activity is destroyed; the match ignores case, so "/3DS-Result" also counts.
            lifecycleScope.launch{
                if (url?.contains("3ds-result", true) == true) {
                    view?.let {
                        // evaluateJavascript gives the callback the script's return value as a
                        // JSON-encoded string, so the HTML arrives quoted and escaped; only
                        // substring checks are made on it.
                        it.evaluateJavascript(
                            "(function() { return (document.getElementsByTagName('body')[0].innerHTML); })();"
                        ) { html -> handleHtmlResult(this@Worldpay3dsWebViewActivity, html) }
                    }
                }
            }

        }

        // Returning false lets the WebView load every URL itself, so no URL is intercepted.
        fun handleUri(uri: Uri?): Boolean = false
    }

    // Reads the body of the 3DS result page and closes the screen with the matching result.
    private fun handleHtmlResult(
        activity: Worldpay3dsWebViewActivity,
        html: String
    ) {
        // Branches are tried in order and the first match wins: "action" with "PAYMENT_SUCCESSFUL"
        // gives RESULT_OK even if "description" also appears, while a body with "description" but
        // no "action" cancels. If no branch matches, the screen stays open.
        when {
            (html.contains("action") &&
                    html.contains("PAYMENT_SUCCESSFUL", ignoreCase = true)) -> {
                // The launching intent, with its extras such as the URL, is sent back as the
                // result data.
                activity.setResult(Activity.RESULT_OK, activity.intent)
                activity.finish()
            }
            (html.contains("action") &&
                    html.contains("PAYMENT_REFUSED", ignoreCase = true)) -> {
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
            (html.contains("action") &&
                    html.contains("PAYMENT_ERROR", ignoreCase = true)) -> {
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
            (html.contains("description", ignoreCase = true) ) -> {
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
            (html.contains("ERR", ignoreCase = true) ) -> {
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so the web view's page history is not walked back first.
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
