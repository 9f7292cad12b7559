/*
 * Runs an AfterPay/Clearpay checkout from the checkout screen, showing a warning text and a
 * payment logo. pay() chains the network calls: it attaches the basket email, adds an AfterPay
 * payment instrument for the total minus gift certificates, saves the basket, commits the order,
 * then branches on whether the order is internal. Internal orders fetch Clearpay instructions and
 * work through them one at a time; each action calls the service again, opens the web view, or
 * reports success or refusal. Other orders are completed on the server, pay any gift cards in
 * turn, then open the web view with the order's token. pendingOrder and clearpayInstructions carry
 * progress between callbacks, and the shared CheckoutViewModel's AFTERPAY_NEXT_INSTRUCTION state
 * resumes the queue.
 */
package m9

import app.checkout.BasketManager
import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.AfterpayPaymentBinding
import api.BoopiFacadeProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.CheckoutViewModel
import com.lanvetro.app.checkout.ObservableState
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.checkout.payment.views.payment.afterpay.AfterPayWebViewActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAdditionalInfoResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayAuthResult
import com.lanvetro.mobile.service.retro.model.mars.clearpay.ClearpayInstructionResult
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import io.reactivex.disposables.CompositeDisposable
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import payment.PaymentListener
import payment.FieldState
import payment.PaymentComponent
import logging.CrashLogger
import app.core.AppPreferences
import app.core.RepoFactory

class AfterPayPaymentView(context: Context) : RelativeLayout(context), PaymentComponent {

    /**
     * Inflated and attached to this layout as the first property, so the views already exist when
     * init calls setupWarningText.
     */
    private val binding: AfterpayPaymentBinding = AfterpayPaymentBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds every request subscription so that detaching from the window can cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Queue of instructions still to run; nextInstruction takes from the front and drops that
     * entry.
     */
    private var clearpayInstructions: List<ClearpayInstructionResult> = emptyList()
    /**
     * Set only by pay(); onOrderError dereferences it with !!, so pay() must have run before any
     * order error is reported.
     */
    private var responseListener: PaymentListener? = null
    /**
     * Order JSON of the Clearpay flow in progress; it is set before each instruction request so
     * the view model state can later resume the queue with it.
     */
    private var pendingOrder: JsonObject? = null
    /**
     * State changes are ignored while detached, because detaching also clears the pending
     * requests.
     */
    private val stateObserver = Observer<ObservableState> { if (isAttachedToWindow) onObservableState(it) }

    var viewModel: CheckoutViewModel

    // Store id sent with the Clearpay requests
    private val storeId: String
        get() = if (BrandUtils.isLanvetro()) SettingsRepo(context).uriPrefix else StartupRepo(context).storeCode + SettingsRepo(context).uriPrefix


    /**
     * The context is cast to CheckoutActivity, ViewModelStoreOwner and LifecycleOwner, so any
     * other context throws ClassCastException. The view model is scoped to the activity, so it is
     * shared with the activity's other users, and the observer follows the activity's lifecycle.
     */
    init {
        val factory = RepoFactory.createHomeContentSource(context as CheckoutActivity)
        viewModel = ViewModelProvider(context as ViewModelStoreOwner, factory).get(CheckoutViewModel::class.java)
        viewModel.observableState.observe(context as LifecycleOwner, stateObserver)
        setupWarningText()
    }

    /**
     * Each assignment refreshes the warning layout; inputValid reads the same value.
     */
    var options = FieldState()
        set(value) {
            field = value
            updateOptionsView()

            // An invalid state strips any icons from the main warning text.
            if (!value.isValid) {
                clearCompoundDrawables()
            }
        }

    /**
     * Only the action is forwarded, so the dispatch that follows runs with a null redirectUrl.
     */
    private fun onAuthResult(pendingOrder: JsonObject, authResult: ClearpayAuthResult) {
        handleAfterPayEvent(pendingOrder, authResult.action)
    }

    private fun onAuthError(e: Throwable) {
        onError(e)
    }

    // Acts on a Clearpay instruction according to its action name
    fun handleAfterPayEvent(pendingOrder: JsonObject, action: String, redirectUrl: String? = null, throwable: Throwable? = null) {
        // An unknown action does nothing, leaving the loading state as it was. For
        // SEND_ADDITIONAL_INFORMATION_FOR_PAYMENT_REQUEST and CONFIRM_PAYMENT_AUTHORISATION,
        // redirectUrl carries the URL or payment id for the follow-up call.
        when (action) {
            "SEND_ADDITIONAL_INFORMATION_FOR_PAYMENT_REQUEST" ->
                requestInstructions(redirectUrl!!, pendingOrder)
            "PAYMENT_SUCCESSFUL" -> viewModel.paymentSuccess.value = true
            "COMPLETE_CLEAR_PAY_CHECKOUT" -> {
                val orderResponse = Gson().fromJson(pendingOrder.toString(), OrderResponse::class.java)
                var redirectToken: String? = null
                if (redirectUrl != null) {
                    // The token follows "token=" in the redirect url
                    val components = redirectUrl.split("token=")
                    redirectToken = components.getOrNull(1)
                }

                if (redirectToken != null) {
                    // Loading is turned off and the order number is stored on the shared view
                    // model before leaving for the web view.
                    responseListener?.onLoadingChanged(false)
                    viewModel.orderNumber = orderResponse.order_no
                    AfterPayWebViewActivity.goToWebViewWithUrl(ContextHelper.asActivity(context),
                        AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context), redirectToken, orderResponse.order_no, 35, true)
                } else {
                    // A missing token reports an order error against the parsed order number.
                    onOrderError(orderResponse.order_no, Throwable("AfterPay - pay() error"))
                }
            }

            "PAYMENT_REFUSED" -> responseListener?.onPaymentError(throwable)

            "CONFIRM_PAYMENT_AUTHORISATION" -> requestAuthorisation(redirectUrl!!, pendingOrder)
        }

    }

    fun clearCompoundDrawables() {
        binding.warningText.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Instructions run strictly one at a time; the next one starts only when a callback or the
     * AFTERPAY_NEXT_INSTRUCTION state calls this again.
     */
    fun nextInstruction(pendingOrder: JsonObject) {
        val nextInstruction = clearpayInstructions.firstOrNull()
        if (nextInstruction != null) {
            clearpayInstructions = clearpayInstructions.drop(1)
            handleAfterPayEvent(pendingOrder, nextInstruction.action, nextInstruction.url)
        } else {
            // An exhausted queue is reported as a payment error with a null throwable.
            responseListener?.onPaymentError(null)
        }
    }

    /**
     * Shared sink for request failures: the error is logged, then passed to the listener if one is
     * set.
     */
    fun onError(e: Throwable) {
        CrashLogger.log(e)

        responseListener?.onPaymentError(e)
    }

    fun processOrder(orderResponse: OrderResponse, basket: Basket, index: Int) {
        // Pays the basket's gift cards one per call, then hands off to AfterPay. With two cards,
        // index 0 and index 1 each complete a gift certificate order, and index 2 falls through to
        // the AfterPay branch.
        if (basket.jigsawCards.isNotEmpty() && index < basket.jigsawCards.size) {
            val jigsawPaymentInstrument = basket.jigsawCards[index]

            disposables.add(BoopiFacadeProvider.getFacade(context)
                .completeGiftCertOrder(GiftCertCompleteOrderPayload.createPayLoad(jigsawPaymentInstrument.amount.toDouble(), context, true), orderResponse.order_no,
                    orderResponse.payment_instruments.filter {
                        // The index-th instrument with method id "Jigsaw" is paired with
                        // basket.jigsawCards[index], so both lists must be in the same order.
                        it.payment_method_id == "Jigsaw" }[index].payment_instrument_id)
                .subscribe({ this.payNextGiftCard(basket, index, it) }) {
                    onGiftCardError(it)
                })
        } else {
            try {
                // The AfterPay instrument's token is what the web view needs to continue payment
                // with the provider.
                val apToken = orderResponse.getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)).apToken
                if (apToken != null) {
                    responseListener?.onLoadingChanged(false)
                    AfterPayWebViewActivity.goToWebViewWithUrl(ContextHelper.asActivity(context),
                        AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context), apToken, orderResponse.order_no, 20, false)
                } else {
                    onOrderError(orderResponse.order_no, Throwable("AfterPay - patchJigsaw() - apToken null"))
                }
            }
            catch (ex: JsonSyntaxException) {
                onOrderError(orderResponse.order_no, ex)
            }
        }
    }

    /**
     * Success on one gift card moves the loop to the next index using the newest order response.
     */
    private fun payNextGiftCard(basket: Basket, index: Int, orderResponse: OrderResponse) { processOrder(orderResponse, basket, index + 1) }

    private fun onGiftCardError(throwable: Throwable) { responseListener?.onPaymentError(throwable) }

    /**
     * The provider name is formatted into the warning string; the Clearpay logo replaces the
     * default one outside AU/US settings.
     */
    fun setupWarningText() {
        binding.warningText.text = String.format(context.getString(R.string.taken_to_provider_warning), AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context))
        if (!SettingsRepo(context).isAuOrUs) {
            binding.paymentLogo.setImageResource(R.drawable.ic_clearpay)
        }
    }

    /**
     * Fetches extra details for an instruction; the reply's own action and redirect URL are
     * dispatched next.
     */
    fun requestInstructions(url: String, pendingOrder: JsonObject) {
        this.pendingOrder = pendingOrder
        disposables.add(BoopiFacadeProvider.getFacade(context).getClearpayAdditionalInfo(url, storeId)
            .subscribe({ this.onAdditionalInfo(pendingOrder, it) }) { onAdditionalInfoError(it) })
    }

    private fun onAdditionalInfo(pendingOrder: JsonObject, info: ClearpayAdditionalInfoResult) {
        handleAfterPayEvent(pendingOrder, info.action, info.redirectUrl)
    }

    private fun onAdditionalInfoError(e: Throwable) {
        onError(e)
    }

    /**
     * Stops loading, asks the listener to show the order number with a callback that opens the
     * generic payment error dialog, then logs the error to analytics under the AfterPay tag and to
     * the crash logger.
     */
    fun onOrderError(orderNo: String, error: Throwable) {
        responseListener!!.onLoadingChanged(false)
        responseListener!!.showMessage(orderNo, Runnable {
            showPaymentErrorDialog()
        })
        Analytics.getInstance(context).logException(error, PaymentMethodTag.AFTERPAY.tag)
        CrashLogger.log(error)
    }

    private fun showPaymentErrorDialog() {
        DialogHelper.showMessage(context, context.getString(R.string.payment_error), context.getString(R.string.Payment_error_message), cancelable = true)
    }

    /**
     * Entry point for internal orders: fetches the whole instruction set for this order and starts
     * the queue.
     */
    fun submitInstructions(orderJson: JsonObject) {
        pendingOrder = orderJson

        val instructionsUrl = "${LanvetroApp.appConfig.getBasePath()}/instructions"

        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The device's Wi-Fi IPv4 address is formatted in dotted form and sent with the
        // instruction request.
        val ip = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
        disposables.add(BoopiFacadeProvider.getFacade(context)
            .getClearpayInstructions(instructionsUrl, storeId, ip, orderJson)
            .subscribe({ instructionsMap -> onInstructionsLoaded(orderJson, instructionsMap) }
            ) { onError(it) })
    }

    private fun onInstructionsLoaded(pendingOrder: JsonObject, instructionsMap: Map<String, ClearpayInstructionResult>) {
        // Instructions are queued in the map's iteration order; the keys are not used.
        clearpayInstructions = instructionsMap.entries.map { it.value }
        nextInstruction(pendingOrder)
    }

    private fun onObservableState(state: ObservableState) {
        // Does nothing unless an instruction flow has started, since pendingOrder is set only
        // there.
        if (pendingOrder != null && state == ObservableState.AFTERPAY_NEXT_INSTRUCTION) {
            nextInstruction(pendingOrder!!)
        }
    }

    private fun onOrderFetched(basket: Basket, orderJson: JsonObject) {
        val orderResponse = Gson().fromJson(orderJson.toString(), OrderResponse::class.java)
        // Internal orders follow the Clearpay instruction queue; all others complete the AfterPay
        // order directly.
        if (orderResponse.isInternalOrder) {
            submitInstructions(orderJson)
            println("MARS CP: internal order")
        }
        else {
            placeOrder(orderJson, basket)
            println("MARS CP: not an internal order")
        }
    }

    private fun onOrderFetchError(e: Throwable) {
        onError(e)
    }

    private fun onPlaceOrderResponse(basket: Basket, orderResponse: OrderResponse) {
        // The response must contain an AfterPay instrument; it is saved on the activity before the
        // gift-card loop starts at index 0.
        if (orderResponse.payment_instruments.isNotEmpty() && orderResponse.getPaymentInstrument(
                AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)) != null) {
            val checkoutActivity = ContextHelper.asActivity(context) as CheckoutActivity
            checkoutActivity.setOrderResponse(orderResponse)
            processOrder(orderResponse, basket, 0)
        } else {
            onOrderError(orderResponse.order_no, Throwable("AfterPay - pay() error"))
        }
    }

    private fun onPlaceOrderError(e: Throwable) {
        onError(e)
    }

    /**
     * The order JSON is parsed to read the AfterPay instrument's amount, the order number and the
     * instrument id for the completion request.
     */
    fun placeOrder(orderJson: JsonObject, basket: Basket) {
        disposables.add(BoopiFacadeProvider.getFacade(context)
            .completeAfterPayOrder(AfterPayCompleteOrderPayload.withAmount(context,
                Gson().fromJson(orderJson.toString(), OrderResponse::class.java)
                    .getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)).amount.toDouble()),
                Gson().fromJson(orderJson.toString(), OrderResponse::class.java).order_no, Gson().fromJson(orderJson.toString(),
                    OrderResponse::class.java).getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)).payment_instrument_id)
            .subscribe({ onPlaceOrderResponse(basket, it) }) { onPlaceOrderError(it) })
    }

    /**
     * Here paymentId is the instruction's URL, passed through handleAfterPayEvent's redirectUrl.
     */
    fun requestAuthorisation(paymentId: String, pendingOrder: JsonObject) {
        this.pendingOrder = pendingOrder

        disposables.add(BoopiFacadeProvider.getFacade(context).confirmPaymentAuthorisation(paymentId, storeId)
            .subscribe({ response -> onAuthResult(pendingOrder, response) }) { onAuthError(it) })
    }

    /**
     * Only a null message counts as valid; an empty message fails this check yet shows no warning.
     */
    override fun inputValid(): Boolean {
        return options.message == null
    }

    fun updateOptionsView() {
        val messageText = options.message

        // A null or empty message leaves the warning container as it was, so it is never hidden
        // here.
        if (!messageText.isNullOrEmpty()) {
            val warningBinding = binding.warningLayout

            warningBinding.warningContainer.visibility = View.VISIBLE
            warningBinding.warningText.text = options.message
        }
    }

    override fun onDetachedFromWindow() {
        // clear() disposes the running requests but keeps the container usable if the view is
        // attached again.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun startPayment() {
        val basket = BasketManager.getInstance().getBasket(context)
        val authToken = SecurePrefs.getInstance(context).email
        // The email result is not used by the next step; it only orders the calls, and the basket
        // returned after adding the instrument is saved before the order is committed.
        disposables.add(BoopiFacadeProvider.getFacade(context).setBasketEmailSingle(authToken, basket.basket_id)
            .flatMap { requestAfterPayPayment(basket, it) }
            .doOnSuccess { saveBasket(it) }
            .subscribe({
                onBasketUpdated(it)
            }, this::onBasketError))
    }

    /**
     * The instrument is added for the basket total minus gift certificates, and the customer id
     * must be set or this throws.
     */
    private fun requestAfterPayPayment(basket: Basket, it: ResponseBodyWrapper) =
        BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(context, AppPreferences.getInstance(context).customerId!!,
            BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates,null, AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)))

    private fun saveBasket(basket: Basket) {
        BasketManager.getInstance().saveBasket(context, basket)
    }

    private fun onBasketUpdated(basket: Basket) {
        commitOrder(basket)
    }

    private fun onBasketError(e: Throwable) {
        onError(e)
    }

    fun commitOrder(basket: Basket) {
        disposables.add(BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id)
            .subscribe({
                onOrderFetched(basket, it)
            }) { onOrderFetchError(it) })
    }

    /**
     * Stores the listener that all later callbacks report to and turns loading on before the
     * request chain starts.
     */
    override fun pay(responseListener: PaymentListener) {
        this.responseListener = responseListener
        this.responseListener!!.onLoadingChanged(true)
        startPayment()
    }
}
