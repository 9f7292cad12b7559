package com.lanvetro.app.webView.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityWebViewBinding

/**
 * Shows the page at EXTRA_URL, titled WEB_ADDRESS_TITLE. Payment pages (PayPal, Afterpay, Laybuy,
 * iDEAL, 3-D Secure) extend it and watch the redirects through their own createWebViewClient.
 */
open class WebViewActivity : AppCompatActivity() {

    protected lateinit var binding: ActivityWebViewBinding

    val webView: WebView get() = binding.webView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = intent.getStringExtra(WEB_ADDRESS_TITLE).orEmpty()
            setDisplayHomeAsUpEnabled(true)
        }
        webView.settings.javaScriptEnabled = true
        // Payment pages keep their session in DOM storage.
        webView.settings.domStorageEnabled = isPaymentWebView()
        webView.webViewClient = createWebViewClient()
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    /** True for the pages that take a payment. */
    open fun isPaymentWebView(): Boolean = false

    /** The client that loads the pages; subclasses watch for their result redirects in it. */
    open fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.loadingLayout.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_URL = "WebViewActivity_url"
        const val WEB_ADDRESS_TITLE = "WebViewActivity_title"

        @JvmStatic
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(WEB_ADDRESS_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }
}
