// Stand-in for D3SView (the 3-D Secure web view library, not served here): a plain WebView, so the
// 3-D Secure page the app loads shows and runs as in any web view.
package eu.livotov.labs.android.d3s

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class D3SView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
