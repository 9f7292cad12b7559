/*
 * Runs a 3-D Secure check in a WebView and returns its outcome to the calling activity. onCreate
 * sets up the toolbar and a JavaScript-enabled WebView, then subscribeToUrl fetches a URL and
 * cookies for the ThreeDS subtype carried in the intent, sets the cookies and loads the URL. After
 * each page finishes, the page text is parsed as a Complete3DSecureResult, and the first one with
 * a non-null success is put into the intent before the activity finishes with RESULT_OK. Back, any
 * toolbar item, or the error dialog callback finish with RESULT_CANCELED instead.
 */
package com.lanvetro.app.checkout.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.CountryCache
import io.reactivex.Single
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.payments.Complete3DSecureResult
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BaseActivity
import app.databinding.ThreeDeeSecureBinding
import dialogs.DialogHelper
import logging.CrashLogger
import api.BoopiFacadeProvider

public class ThreeDeeSecureActivity : BaseActivity() {
    companion object {
        private val TAG: String = ThreeDeeSecureActivity::class.java.simpleName

        private fun fetchAdyenUrlWithCookie(
            activity: ThreeDeeSecureActivity,
            ds: ThreeDS.AdyenThreeDS
        ): Single<UrlWithCookie> {
            return BoopiFacadeProvider.getFacade(activity).get3dsUrlAdyen(ds)
        }

        private fun fetchWorldPayUrlWithCookie(
            activity: ThreeDeeSecureActivity,
            tds: ThreeDS.WorldPayThreeDS
        ): Single<UrlWithCookie> {
            return BoopiFacadeProvider.getFacade(activity).get3dsUrlWorldPay(tds)
        }


//region public static helper methods
        public fun createIntent(
            context: Context,
            threeDSMessage: ThreeDS,
            order: OrderResponse
        ): Intent {
            // threeDS later reads the message extra back with getSerializableExtra, so the ThreeDS
            // passed here is stored and read as a Serializable under that same key.
            return Intent(
                context, ThreeDeeSecureActivity::class.java
            ).putExtra(
                "com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE", threeDSMessage
            ).putExtra(
                "com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_ORDER", order
            )
        }

        //endregion

        private fun getSingleForUrlWithCookie(activity: ThreeDeeSecureActivity): Single<UrlWithCookie> {
            // The fetch is chosen by the concrete ThreeDS subtype in the intent extra. Any other
            // subtype fails with a LanvetroClientException and sends no request.
            val urlWithCookie =
                if (activity.threeDS is com.lanvetro.mobile.service.retro.model.payments.ThreeDS.WorldPayThreeDS)
                    fetchWorldPayUrlWithCookie(
                        activity,
                        activity.threeDS as com.lanvetro.mobile.service.retro.model.payments.ThreeDS.WorldPayThreeDS
                        )
                else if (activity.threeDS is com.lanvetro.mobile.service.retro.model.payments.ThreeDS.AdyenThreeDS)
                    fetchAdyenUrlWithCookie(
                        activity,
                        activity.threeDS as com.lanvetro.mobile.service.retro.model.payments.ThreeDS.AdyenThreeDS
                        )
                else {
                    Single.error(LanvetroClientException())
                }
            return urlWithCookie
        }

        private fun getThreeDSFrom(activity: ThreeDeeSecureActivity): ThreeDS {
            return activity.threeDS
        }

        private fun applyCookieAndLoad(activity: ThreeDeeSecureActivity, cookie: UrlWithCookie) {
            // Every cookie string is set against the target URL before loadUrl runs, so the first
            // request for the page already carries them; setting them afterwards would leave that
            // request without cookies.
            val it = cookie.cookieValues.iterator()
            while (it.hasNext()) {
                android.webkit.CookieManager.getInstance().setCookie(cookie.url, it.next())
            }
            activity.binding.webView.loadUrl(cookie.url)
        }

        private fun handleLoadError(activity: ThreeDeeSecureActivity, e: Throwable) {
            activity.showErrorOnServerUrlLoad(e)
        }
    }


    private lateinit var binding: ThreeDeeSecureBinding


    /**
     * Read from the intent on each access, not cached. The cast throws if the extra is absent or
     * is not a ThreeDS, so the activity must be started through createIntent or with the same key
     * and type.
     */
    private val threeDS: ThreeDS
        get() = intent.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE") as ThreeDS


//region public override methods
        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreate(savedInstanceState: Bundle?) {
            Analytics.trackScreen(ScreenValue.CHECKOUT_3DS)
            super.onCreate(savedInstanceState)

            binding = ThreeDeeSecureBinding.inflate(layoutInflater)
            setContentView(binding.root)

            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                title = getString(R.string.threeDS_title)
                setDisplayHomeAsUpEnabled(true)
            }

            val webView = binding.webView
            // JavaScript must be on both for the D3SJS bridge and for evaluateJavascript in
            // onPageFinished to read the page text.
            webView.settings.javaScriptEnabled = true
            // Pages can call processHTML on the object named D3SJS; it only logs what they pass.
            webView.addJavascriptInterface(JavascriptBridge(), "D3SJS")
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // evaluateJavascript delivers the script's return value JSON-encoded, so a
                    // page whose whole text is a JSON object arrives as one quoted, escaped
                    // string; JsonParser unwraps it to the raw text before Gson maps it onto
                    // Complete3DSecureResult.
                    webView.evaluateJavascript("(function() { return (document.getElementsByTagName('html')[0].innerText); })();") {
                        // Any failure here, such as plain page text that is not JSON or a null
                        // script result that is not a JSON primitive, is swallowed, so the flow
                        // simply waits for the next page load.
                        try {
                            val data = JsonParser.parseString(it).asJsonPrimitive.asString
                            val result = Gson().fromJson(data, Complete3DSecureResult::class.java)
                            // Only a result with a non-null success ends the flow, and it is
                            // returned in the activity's own intent with RESULT_OK whatever value
                            // success holds. A null success lets navigation continue.
                            result.success?.let { success ->
                                intent.putExtra("com.lanvetro.app.checkout.payment.EXTRA_RESULT", result)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        } catch (e: Exception) {
                            // keep loading 3ds pages...
                        }
                    }
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }

            // Called after the WebViewClient is installed, so the first loaded page already passes
            // through onPageFinished.
            subscribeToUrl()
        }

        override fun onResume() {
            super.onResume()

            CountryCache.refreshStartupIfStale(this)
        }

        override fun onBackPressed() {
            // Back never navigates inside the WebView; it always ends the flow as cancelled.
            finishWithCancel()
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            // Every menu item, not only home-up, cancels and finishes before the superclass
            // handles the selection.
            finishWithCancel()

            return super.onOptionsItemSelected(item)
        }

//endregion

//region private methods
        private fun subscribeToUrl() {
            // On success the cookies are set and the URL is loaded. Any failure, including the
            // LanvetroClientException for an unsupported ThreeDS subtype, goes to the error
            // dialog. The subscription is handed to addDisposable.
            getSingleForUrlWithCookie(this).subscribe({ cookie -> applyCookieAndLoad(this, cookie) }, { e -> handleLoadError(this, e) })
                .also { addDisposable(it) }
        }

        private fun showErrorOnServerUrlLoad(e: Throwable) {
            DialogHelper.showError(
                this, e, null
            ) {
                // In the dialog callback the message extra is replaced by the ThreeDS serialized
                // to a JSON string by Gson, and that intent is returned with RESULT_CANCELED, so
                // the caller receives a JSON string under the same key rather than the
                // Serializable object.
                intent.run {
                    putExtra(
                        "com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE", Gson().toJson(getThreeDSFrom(this@ThreeDeeSecureActivity))
                    )
                    setResult(
                        Activity.RESULT_CANCELED, this
                    )
                }
                finish()
            }

        }

        private fun finishWithCancel() {
            intent.run {
                // The activity's own intent, still holding the extras it was started with, is
                // returned as the cancel data.
                setResult(Activity.RESULT_CANCELED, this)
                finish()
            }
        }
        //endregion
    inner class JavascriptBridge {
        @JavascriptInterface
        fun processHTML(paramString: String) {
            // Whatever string a page passes is written to the crash log under this class's simple
            // name.
            CrashLogger.log(TAG, paramString)
        }
    }
}
