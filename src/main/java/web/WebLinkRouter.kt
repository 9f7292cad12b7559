package web

import android.content.Context
import android.net.Uri
import app.checkout2.BrowserUtils
import com.lanvetro.app.webView.view.WebViewActivity

/**
 * Opens a link from content: web pages in the app's web view under the given title (or in a
 * browser when openInBrowser is set), other links (mail, phone, ...) with whatever app handles them.
 */
object WebLinkRouter {

    fun open(context: Context, url: String, title: String?, openInBrowser: Boolean) {
        val isWebPage = Uri.parse(url).scheme?.startsWith("http") == true
        if (isWebPage && !openInBrowser) {
            WebViewActivity.start(context, title.orEmpty(), url)
        } else {
            BrowserUtils.openUrl(context, url, openInBrowser)
        }
    }
}
