/*
 * Builds the Google Pay JSON requests by hand: baseRequest sets API version 2.0, and
 * cardPaymentMethod adds the allowed card networks and auth methods. The readiness check and the
 * payment sheet each wrap one card method. Call createPaymentsClient first, then pass its client
 * to isReadyToPay and setUpGooglePay. Only the payment request carries tokenization and merchant
 * details, both read from the country's app config.
 */
package googlepay

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import app.core.CountryCache
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.lanvetro.mobile.service.retro.model.basket.Basket
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Google Pay for the checkout: the client, whether the device can pay, and the payment sheet for a
 * basket, whose result reaches the activity's onActivityResult under request code 9013.
 */
object GooglePayHelper {

    /**
     * Callers that match results in onActivityResult should compare against this constant rather
     * than a literal.
     */
    const val REQUEST_CODE = 9013

    /**
     * Both requests share these, so readiness is checked against the same cards and auth methods
     * that the sheet accepts.
     */
    private val cardNetworks = JSONArray(listOf("AMEX", "MASTERCARD", "VISA"))
    private val authMethods = JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))

    @JvmStatic
    fun createPaymentsClient(activity: Activity): PaymentsClient {
        // Debuggable builds use the test environment, and release builds use production.
        val debuggable = activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val environment = if (debuggable) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION
        return Wallet.getPaymentsClient(activity, Wallet.WalletOptions.Builder().setEnvironment(environment).build())
    }

    @JvmStatic
    fun isReadyToPay(client: PaymentsClient, context: Context): Task<Boolean> {
        // The readiness check leaves out tokenization, since it only asks whether the device can
        // pay with these cards.
        val request = baseRequest().put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(context, false)))
        return client.isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
    }

    /** Opens the Google Pay sheet for the basket's total. */
    @JvmStatic
    fun setUpGooglePay(activity: Activity, basket: Basket, client: PaymentsClient) {
        // The total becomes a plain two-decimal string, rounded half up: an order_total of 19.999
        // becomes "20.00", and 5.5 becomes "5.50".
        val transaction = JSONObject()
            .put("totalPrice", BigDecimal.valueOf(basket.order_total).setScale(2, RoundingMode.HALF_UP).toPlainString())
            .put("totalPriceStatus", "FINAL")
            .put("currencyCode", basket.currency)
        val request = baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(activity, true)))
            .put("transactionInfo", transaction)
        // merchantInfo is added only when the config holds Google Pay merchant details; otherwise
        // the request goes without it.
        CountryCache.getAppConfig(activity).googlePayMerchantInfo?.let { info ->
            request.put("merchantInfo", JSONObject().put("merchantName", info.merchantName).put("merchantId", info.merchantId))
        }
        AutoResolveHelper.resolveTask(client.loadPaymentData(PaymentDataRequest.fromJson(request.toString())), activity, REQUEST_CODE)
    }

    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun cardPaymentMethod(context: Context, withTokenization: Boolean): JSONObject {
        val method = JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject().put("allowedAuthMethods", authMethods).put("allowedCardNetworks", cardNetworks))
        if (withTokenization) {
            // The gateway merchant id comes from the same config; when it is absent, putting null
            // leaves gatewayMerchantId out of the parameters.
            val merchantId = CountryCache.getAppConfig(context).googlePayMerchantInfo?.merchantId
            method.put("tokenizationSpecification", JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject().put("gateway", "adyen").put("gatewayMerchantId", merchantId)))
        }
        return method
    }
}
