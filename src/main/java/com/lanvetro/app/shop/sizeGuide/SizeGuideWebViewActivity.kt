/*
 * Shows a size guide page inside a WebView screen. openSizeGuide builds the page URL from the
 * store saved in settings and starts this activity with that URL as an intent extra. onCreate sets
 * up the toolbar, enables JavaScript and DOM storage, loads the URL and hides the loading overlay
 * once the page finishes. onResume asks CountryCache to refresh startup data when it is stale.
 */
package com.lanvetro.app.shop.sizeGuide

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.AppBarScrollHelper
import app.checkout2.BaseActivity
import app.checkout2.BrowserUtils
import app.core.CountryCache
import app.databinding.ActivityWebViewBinding

class SizeGuideWebViewActivity : BaseActivity() {

    private lateinit var binding: ActivityWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(ScreenValue.SIZE_GUIDE)

        binding = ActivityWebViewBinding.inflate(layoutInflater)

        // The overlay stays visible until onPageFinished hides it.
        binding.loadingLayout.isVisible = true
        val appBarLayout = binding.appBar
        AppBarScrollHelper.attach(appBarLayout)


        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = getString(R.string.Sizeguide)
            setDisplayHomeAsUpEnabled(true)
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.loadingLayout.isVisible = false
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

        // Without the extra, nothing loads and the loading overlay stays shown.
        intent.getStringExtra(URI_EXTRA)?.let {
            binding.webView.loadUrl(it)
        }
        setContentView(binding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item, including the up arrow, closes the screen the same way the back button
        // does.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        CountryCache.refreshStartupIfStale(this)
    }

    companion object {

        /**
         * Key shared by newIntent and onCreate to pass the page URL.
         */
        private const val URI_EXTRA = "com.lanvetro.app.sizeguide.url"

        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, SizeGuideWebViewActivity::class.java)
                .putExtra(URI_EXTRA, url)
        }

        /**
         * A null context does nothing, and the activity starts only when
         * BrowserUtils.runIfWebViewInstalled runs the block.
         */
        fun openSizeGuide(context: Context?) {
            context?.run {
                BrowserUtils.runIfWebViewInstalled(this) {
                    val savedStore = SettingsRepo(context).getStore()
                    // The page URL is the saved store's base URL from the app config with the size
                    // guide path appended.
                    val referrer = LanvetroApp.appConfig.getStoreUrl(context, savedStore)
                    startActivity(
                        newIntent(
                            context, "$referrer/page/size-guide.html?gpshopper"
                        )
                    )
                }
            }
        }
    }

}
