/*
 * Opens an AfterPay checkout page in WebViewActivity's screen and turns the redirect that ends it
 * into an activity result. goToWebViewWithUrl builds the URL and starts this activity for a result
 * with the order extras. createWebViewClient records the screen and installs a client that checks
 * each navigated URL for a status query parameter. A successful, well-formed redirect returns
 * RESULT_OK with the order token and status in the intent; any failed check, or Back, returns
 * RESULT_CANCELED.
 */
package com.lanvetro.app.checkout.payment.views.payment.afterpay

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import app.checkout2.BrowserUtils
import java.util.Locale

public class AfterPayWebViewActivity : WebViewActivity() {
    companion object {
        private fun cancelAndFinish(activity: AfterPayWebViewActivity): Boolean {
            return finishWithResultCanceled(activity)
        }

        /**
         * Returns true so the URL handler can pass it straight back as shouldOverrideUrlLoading's
         * result, which stops the WebView loading that URL.
         */
        private fun finishWithResultCanceled(activity: AfterPayWebViewActivity): Boolean {
            activity.setResult(Activity.RESULT_CANCELED, activity.intent)
            activity.finish()

            return true
        }

        //region public static helper methods
        public fun goToWebViewWithUrl(
            context: Activity,
            title: String,
            token: String,
            orderNumber: String,
            requestCode: Int,
            internalOrder: Boolean
        ) {
            // When the AfterPay template differs from the base path, it is filled with the store
            // code and then the token; otherwise only the token is formatted in, so the template's
            // placeholder count must match the branch taken. For example, a template with two %s
            // placeholders, store code S and token T fill them in that order.
            val url = if (AfterPayCompleteOrderPayload.afterPayUrl(context) != LanvetroApp.appConfig.getBasePath()) {
                java.lang.String.format(
                    AfterPayCompleteOrderPayload.afterPayUrl(context),
                    SettingsRepo(context).getStore().storeCode,
                    token
                )
            } else {
                java.lang.String.format(
                    AfterPayCompleteOrderPayload.afterPayUrl(context),
                    token
                )
            }
            // The activity is started only through BrowserUtils.runIfWebViewInstalled. The order
            // number and internal-order flag travel as extras, and the flag is read back when the
            // redirect arrives.
            BrowserUtils.runIfWebViewInstalled(context) {
                context.startActivityForResult(
                    Intent(
                        context,
                        AfterPayWebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.WEB_ADDRESS_TITLE,
                        title
                    ).putExtra(
                        WebViewActivity.EXTRA_URL, url
                    ).putExtra(
                        "AfterPayWebViewActivity_order_no", orderNumber
                    ).putExtra(
                        "AfterPayWebViewActivity_internal_order", internalOrder
                    ),
                    requestCode
                )
            }
        }
        //endregion
    }
//region protected override methods
    override fun isPaymentWebView(): Boolean {
        return true
    }

    override fun createWebViewClient(): WebViewClient {
        val applicationContent = getApplicationContext()
        // Only a settings locale equal to Locale.UK, matching both language and country, records
        // the Clearpay screen; every other locale records AfterPay.
        if (SettingsRepo(applicationContent).locale == Locale.UK) {
            Analytics.trackScreen(ScreenValue.CHECKOUT_CLEAR_PAY);
        } else {
            Analytics.trackScreen(ScreenValue.CHECKOUT_AFTER_PAY);
        }

        return object : WebViewClient() {
            private fun handleUri(uri: Uri?): Boolean {
                // URLs without a status parameter return false, so the WebView loads them
                // normally. Any URL with one is consumed here and always finishes the activity.
                if (uri != null && uri.getQueryParameter("status") != null) {
                    // The comparison is case-sensitive, so status=success cancels just as
                    // status=CANCELLED does.
                    if (uri.getQueryParameter("status") != "SUCCESS") {
                        return cancelAndFinish(this@AfterPayWebViewActivity)
                    }

                    if (uri.getQueryParameter("orderToken") == null) {
                        return cancelAndFinish(this@AfterPayWebViewActivity)
                    }

                    // For orders not flagged internal, the full URL string must also contain the
                    // handler marker text; otherwise the flow is cancelled even with SUCCESS and a
                    // token.
                    if (!intent.getBooleanExtra(
                            "AfterPayWebViewActivity_internal_order",
                            false
                        )
                    ) {
                        val host = uri.toString()
                        if (!host.contains("PAY-HandleRedirectOCAPI")) {
                            return cancelAndFinish(this@AfterPayWebViewActivity)
                        }
                    }

                    // For example, a redirect ending in ?status=SUCCESS&orderToken=abc on an
                    // internal order returns RESULT_OK, with token "abc" and status "SUCCESS"
                    // added to the starting intent.
                    intent
                        .putExtra(
                            "AfterPayWebViewActivity_token",
                            uri.getQueryParameter("orderToken")
                        )
                        .putExtra(
                            "AfterPayWebActivity_success",
                            uri.getQueryParameter("status")
                        )

                    setResult(Activity.RESULT_OK, intent)
                    finish()

                    return true
                }
                return false
            }

            /**
             * Both overloads route into handleUri, the request-based one for API 21 and up and the
             * string one for older WebViews, so the checks live in one place.
             */
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUri(request?.url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL reaches handleUri as null and is not intercepted.
                return if (url == null) handleUri(null) else handleUri(Uri.parse(url))
            }
        }
    }

    override fun onBackPressed() {
        // Back cancels without calling super, so this override never steps back through the
        // WebView history.
        finishWithResultCanceled(this)
    }
//endregion

}
