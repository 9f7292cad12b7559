/*
 * Hosts a WebView that opens the URL from the launching intent, with an optional customer id
 * appended. When the SMARTZER extra is set, it also shows a transparent action bar and exposes a
 * JavaScript bridge that adds products to the bag. The companion functions build that intent, and
 * onStart reads it, sets up the toolbar and WebView, and loads the page once. The bridge and
 * onResume share WebViewViewModel: an add made while logged out is kept in viewModel.events and
 * run on resume. ViewState updates drive the loading indicator, the error dialog and the
 * added-product banner, which later posts a success message back to the page.
 */
package com.lanvetro.app.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.checkout2.BrowserUtils
import app.core.AppPreferences
import app.core.RepoFactory
import app.databinding.ActivityContentAssetWebViewBinding
import com.lanvetro.app.utils.SmartzerTools.Companion.SmartzerObject
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import io.reactivex.disposables.CompositeDisposable

class ContentAssetWebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityContentAssetWebViewBinding
    lateinit var viewModel: WebViewViewModel
    var compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.extras?.let {
            // The overlay window feature has to be requested before any content view is set, which
            // is why this check runs ahead of super.onCreate and setContentView.
            if (it.getBoolean("SMARTZER", false)) {
                requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        resources.getColor(
                            R.color.transparent
                        )
                    )
                )
            }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityContentAssetWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val handler = RepoFactory.createBasketSummarizer(this)
        // The view model comes from the factory returned by RepoFactory.createBasketSummarizer and
        // is scoped to this activity, so its state and pending event outlive configuration
        // changes.
        viewModel = ViewModelProvider(this, handler)[WebViewViewModel::class.java]
        viewModel.state.observe(this) { state -> onStateChanged(state) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs any pending action the view model holds, such as the add-to-bag queued by the
        // bridge for a logged-out user. The value is not cleared here, so it runs on every resume
        // while it stays set.
        val actionBlock = viewModel.events.value
        actionBlock?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity returns to the foreground, so this whole setup
        // repeats. The url check further down keeps the page from reloading.
        val assetWebViewUrl = intent.extras?.getString("assetWebViewUrl")
        val addOnWithCustomerDetails = intent.extras!!.getBoolean("ADD_CUSTOMER_DETAILS", false)
        val addSmartzerVideo = intent.extras?.getBoolean("SMARTZER", false)
        setSupportActionBar(binding.homeToolbar)
        supportActionBar?.apply {
            // In video mode the action bar's back arrow, handled as android.R.id.home in
            // onOptionsItemSelected, finishes the activity and the close button is hidden.
            // Otherwise the close button is shown and wired to the back path.
            if (addSmartzerVideo == true) {
                setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_back)
                binding.closeButton.apply {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            } else {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(false)
                setHomeAsUpIndicator(null)
                binding.closeButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { view -> onBackClicked(view) }
                }
            }
        }

        assetWebViewUrl?.let {
            binding.webView.apply {
                // A plain WebViewClient keeps link navigation inside this WebView. JavaScript and
                // DOM storage are enabled for the page's own scripts and for the bridge below.
                webViewClient = WebViewClient()
                with(settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                if (addSmartzerVideo == true) {
                    // Page scripts reach this object as smrtzrApp and pass it a product SKU. The
                    // SKU is stored as currentProductId and is either added to the bag at once or,
                    // when no one is logged in, deferred into viewModel.events while the login
                    // prompt is shown.
                    addJavascriptInterface(
                        SmartzerObject(
                            this@ContentAssetWebViewActivity,
                            { productSKU ->
                                viewModel.currentProductId = productSKU
                                if (!AppPreferences.getInstance(baseContext).isLoggedIn) {
                                    viewModel.events.value = {
                                        viewModel.addProductToBag(productSKU)
                                    }
                                    LoginPromptDialog().show(
                                        LoginPromptDialog.PromptType.SHOPPABLE,
                                        this@ContentAssetWebViewActivity
                                    )
                                } else {
                                    viewModel.addProductToBag(productSKU)
                                }
                            }), "smrtzrApp"
                    )
                }
            }
        }
        // The customer id is appended only when ADD_CUSTOMER_DETAILS is true and the user is
        // logged in. For example, a URL ending in ?id=7 with customer id 42 becomes
        // ...?id=7&customerid=42.
        val finalUrl = when {
            assetWebViewUrl == null -> {
                null
            }
            addOnWithCustomerDetails -> {
                if (AppPreferences.getInstance(baseContext).isLoggedIn) {
                    val uriBuilder = Uri.parse(assetWebViewUrl)?.buildUpon()
                    uriBuilder?.appendQueryParameter(
                        "customerid",
                        AppPreferences.getInstance(baseContext).customerId
                    )
                    val uri = uriBuilder?.build()
                    uri.toString()
                } else {
                    assetWebViewUrl
                }
            }
            else -> {
                assetWebViewUrl
            }
        }
        // The URL is loaded only while the WebView has none, so a repeated onStart keeps the
        // current page. In video mode "&isApp" is appended as is, turning ...?v=3 into
        // ...?v=3&isApp.
        finalUrl?.takeIf { binding.webView.url == null }?.let {
            binding.webView.loadUrl(if (addSmartzerVideo == true) {
                "${it}&isApp"
            } else {
                it
            })
        }
        // With no URL there is nothing to show, so the activity leaves through the back path at
        // once.
        if (finalUrl == null) {
            super.onBackPressed()
        }
    }

    private fun onBackClicked(view: View) {
        super.onBackPressed()
    }

    private fun onStateChanged(state: WebViewViewModel.ViewState) {
        renderState(state)
    }

    fun renderState(state: WebViewViewModel.ViewState) {
        when (state) {
            WebViewViewModel.ViewState.Loading -> {
                binding.zeroState.setLoading(true)
            }
            WebViewViewModel.ViewState.Idle -> {
                binding.zeroState.setLoading(false)
            }
            is WebViewViewModel.ViewState.Error -> {
                // The error dialog shows viewModel.error, and its callback calls
                // setOnBackToSmartzerVideo on the view model.
                DialogHelper.showError(binding.root.context, viewModel.error) {
                    viewModel.setOnBackToSmartzerVideo()
                }
            }
            is WebViewViewModel.ViewState.ItemAdded -> {
                binding.zeroState.setLoading(false)
                // The banner is shown on the UI thread. Three seconds later notifyJsSuccess hides
                // it and messages the page; a tap on the banner makes the same call sooner, and
                // the delayed call is not cancelled.
                runOnUiThread {
                    showErrorBanner(state)
                }
                Handler().postDelayed({
                    notifyJsSuccess()
                }, 3000L)
            }
        }
    }

    /**
     * Shows the added-product banner with its animation and the product name, or empty text when
     * the state carries no name.
     */
    private fun showErrorBanner(state: WebViewViewModel.ViewState.ItemAdded) {
        binding.smartzerProductAdded.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                notifyJsSuccess()
            }
        }
        binding.smartzerAnimationView.playAnimation()
        val addedProductName = state.productName
        binding.smartzerProductLabel.run {
            text = addedProductName ?: ""
        }
    }

    companion object {

        fun goToWebViewWithUrl(
            context: Context?,
            url: String?,
            addCustomerDetails: Boolean? = null,
            smartzer: Boolean? = null
        ) {
            // A null context does nothing. The intent is built and started only inside the block
            // passed to BrowserUtils.runIfWebViewInstalled, and a null addCustomerDetails reads
            // back as false through getBoolean's default in onStart.
            context?.let { activity ->
                BrowserUtils.runIfWebViewInstalled(activity) {
                    val intent =
                        Intent(context, ContentAssetWebViewActivity::class.java).apply {
                            putExtra("assetWebViewUrl", url)
                            putExtra(
                                "ADD_CUSTOMER_DETAILS",
                                addCustomerDetails
                            )
                            putExtra(
                                "SMARTZER",
                                smartzer
                            )
                        }
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Sets no ADD_CUSTOMER_DETAILS extra, so onStart treats it as false. The result is
         * delivered to the calling activity under requestCode.
         */
        fun goToWebViewWithUrlForResult(context: Activity?, url: String?, smartzer: Boolean, requestCode: Int) {
            context?.let { activity ->
                BrowserUtils.runIfWebViewInstalled(activity) {
                    val intent =
                        Intent(context, ContentAssetWebViewActivity::class.java).apply {
                            putExtra("assetWebViewUrl", url)
                            putExtra("SMARTZER", smartzer)
                        }
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    /**
     * Hides the banner on the UI thread, then runs a script that calls window.postMessage with
     * status 'SUCCESS' in the loaded page.
     */
    fun notifyJsSuccess() {
        runOnUiThread {
            hideLoadingOverlay()
        }
        with(binding.webView) {
            evaluateJavascript(
                "(function() { window.postMessage({ code: msg.data.callbackAwaitCode, status: 'SUCCESS' }); })();",
                null
            )
        }
    }

    private fun hideLoadingOverlay() {
        binding.smartzerAnimationView.cancelAnimation()
        binding.smartzerProductAdded.visibility = View.GONE
    }
}
