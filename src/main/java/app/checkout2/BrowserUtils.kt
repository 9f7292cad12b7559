/*
 * Opens web links either through any app that handles a view intent or through a browser app. It
 * also guards WebView use by checking that WebView can start. Each failure path logs to Analytics
 * and then shows an error dialog instead of crashing.
 */
package app.checkout2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import com.lanvetro.app.Analytics
import dialogs.DialogHelper
import logging.CrashLogger

class BrowserUtils {
    companion object {
        /**
         * Null or blank URLs are dropped silently. openInBrowser defaults to false, so links
         * normally go to openUrlWithViewIntent.
         */
        fun openUrl(context: Context, url: String?, openInBrowser: Boolean = false) {
            if (url.isNullOrBlank()) return

            if (openInBrowser) {
                openUrlInBrowser(context, url)
            } else {
                openUrlWithViewIntent(context, url)
            }
        }

        fun openUrlInBrowser(context: Context, url: String) {
            try {
                val i =
                    if (Build.VERSION.SDK_INT >= 33) {
                        Intent(Intent(Intent.ACTION_VIEW))
                    } else {
                        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                    }
                i.data = Uri.parse(url)
                context.startActivity(i)
            } catch (e: Exception) {
                CrashLogger.d(e) // Log the exception
                Analytics.getInstance(context).logException(e)
                Analytics.getInstance(context).logMessage("Open URL error - no Browser installed on device")
                DialogHelper.showError(context, null)
            }
        }

        fun openUrlWithViewIntent(context: Context, url: String?) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                CrashLogger.d(e) // Log the exception
                Analytics.getInstance(context).logException(e)
                Analytics.getInstance(context).logMessage("Open URL error - no activity found to handle intent")
                DialogHelper.showError(context, null)
            }
        }

        fun runIfWebViewInstalled(context: Context, action: () -> Unit) {
            if (isWebViewInstalled()) {
                action.invoke()
            } else {
                Analytics.getInstance(context).logMessage("Open URL error - no Web View installed on device")
                DialogHelper.showError(context, null)
            }
        }

        /**
         * runCatching catches any throwable from CookieManager.getInstance, for example when no
         * WebView provider can be loaded, and treats it as no WebView.
         */
        private fun isWebViewInstalled(): Boolean {
            return kotlin.runCatching { CookieManager.getInstance() }.isSuccess
        }
    }
}
