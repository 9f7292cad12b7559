/*
 * Hosts the Klarna payment view in its own activity and reports the outcome to the launching
 * activity. The companion starts it for a result with a client id and category as extras, and
 * onCreate checks them before initializing the view. The view's callbacks then drive the flow:
 * initialization triggers loading, loading shows the pay button, payNowButtonPressed requests
 * authorization, and authorization, finalization or an error sets the result and finishes. The
 * incoming intent is reused as the result intent, so extras added to it travel back to the caller.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_klarna

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.checkout2.BrowserUtils
import app.databinding.KlarnaPaymentBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import com.poqstudio.app.platform.lanvetro.R

class KlarnaActivity : Activity(), KlarnaPaymentViewCallback {
    companion object {
        fun startKlarnaSdk(activity: Activity, clientId: String, category: String) {
            // The launch happens inside the block passed to runIfWebViewInstalled, so the activity
            // starts only if that helper runs the block.
            BrowserUtils.runIfWebViewInstalled(activity) {
                val intent = Intent(activity, KlarnaActivity::class.java)
                intent.putExtra("klarna_client_id", clientId)
                intent.putExtra("klarna_category_id", category)
                // 21 is the request code the caller checks in onActivityResult
                activity.startActivityForResult(intent, 21)
            }
        }
    }

    private lateinit var binding: KlarnaPaymentBinding
    private var clientId: String? = null
    private var category: String? = null
    private var paymentView: KlarnaPaymentView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.trackScreen(ScreenValue.CHECKOUT_KLARNA)

        super.onCreate(savedInstanceState)

        binding = KlarnaPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        clientId = intent.extras?.getString("klarna_client_id")
        category = intent.extras?.getString("klarna_category_id")

        // Both extras must be non-empty, otherwise the activity cancels before any Klarna call.
        // This check is what makes the !! uses in initializePaymentView hold.
        if (clientId.isNullOrEmpty() || category.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            initializePaymentView()
        }
    }

    private fun initializePaymentView() {
        paymentView = findViewById(R.id.payment_view)

        paymentView?.setCategory(category!!)

        paymentView?.registerPaymentViewCallback(this)
        // Return URL used by the Klarna SDK to come back into the app
        paymentView?.initialize(clientId!!, "lanvetro://kp")
    }

    override fun onBackPressed() {
        // Back always cancels and hands back the original extras.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    fun payNowButtonPressed(@Suppress("UNUSED_PARAMETER") view: View) {
        paymentView?.authorize(true, null)
    }

    /**
     * Loading can only begin after the SDK reports initialization, so it is chained here.
     */
    override fun onInitialized(view: KlarnaPaymentView) {
        view.load(null)
    }

    override fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean) {
    }

    override fun onLoaded(view: KlarnaPaymentView) {
        with(binding.klarnaPaymentButton) {
            setText(R.string.pay_now)
            visibility = View.VISIBLE
        }
    }

    override fun onAuthorized(
        view: KlarnaPaymentView,
        approved: Boolean,
        authToken: String?,
        finalizeRequired: Boolean?
    ) {
        // A declined authorization sets no result here and leaves the activity open.
        if(approved) {
            intent.putExtra("klarna_auth_token", authToken)
            this.setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {
    }

    override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {
        // An approved finalization returns the token with RESULT_OK, and any other outcome
        // cancels.
        if(approved) {
            intent.putExtra("klarna_auth_token", authToken)
            this.setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        // The error is matched by name. Its flag extra lets the caller tell this case apart while
        // still receiving RESULT_CANCELED.
        if(error.name == "ShowFormFalseError") {
            intent.putExtra("ShowFormFalseError", true)
        }
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }
}
