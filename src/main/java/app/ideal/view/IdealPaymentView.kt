/*
 * Loads the iDEAL bank issuer list into an Adyen issuer spinner, then places an order and pays it,
 * covering gift cards first and iDEAL after. Setting options either shows a warning or sets the
 * basket email and adds an IDEAL-SSL payment instrument, whose c_issuers JSON fills the spinner.
 * Valid spinner states write selectedIssuer. pay() repeats the email and instrument steps, saves
 * the basket, commits the order and completes it with the chosen issuer. processPayment then
 * settles each Jigsaw card in turn before opening the iDEAL web page. listener is assigned only in
 * pay, so showOrderError, onJigsawError and onPayError need pay to have run first.
 */
package app.ideal.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.checkout2.ContextHelper
import app.checkout.BasketManager
import app.core.AppPreferences
import app.databinding.IdealPaymentViewBinding
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.ideal.IdealComponentState
import com.adyen.checkout.ideal.IdealConfiguration
import logging.CrashLogger
import api.BoopiFacadeProvider
import payment.PaymentListener
import payment.FieldState
import payment.PaymentComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import dialogs.DialogHelper
import com.adyen.checkout.components.model.paymentmethods.Issuer
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.ideal.IdealWebViewActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.IdealPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.poqstudio.app.platform.lanvetro.BuildConfig
import com.poqstudio.app.platform.lanvetro.R

class IdealPaymentView : FrameLayout, PaymentComponent {
    private lateinit var binding: IdealPaymentViewBinding
    lateinit var listener: PaymentListener
    /**
     * Holds every Rx subscription made by this view; clear() in onDetachedFromWindow disposes
     * pending requests but keeps the container usable for later adds.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Stays null until the Adyen component reports a valid state; submitIdealPayment sends it as
     * cIssuer and onOrderPlaced copies it onto the order response.
     */
    var selectedIssuer: String? = null

    var options: FieldState = FieldState()
        set(value) {
            field = value
            showLoading()
            if (!field.message.isNullOrEmpty()) {
                showOptionsMessage()
            } else {
                loadBasketAndIssuers()
            }
        }

    constructor(context: Context) : super(context) {
        binding = IdealPaymentViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Validity depends only on options.message being null; whether an issuer was picked is not
     * checked.
     */
    override fun inputValid(): Boolean {
        return options.message == null
    }

    override fun pay(responseListener: PaymentListener) {
        this.listener = responseListener
        // Loading is switched off by onPayError, by showOrderError, or just before the web view
        // opens; the Jigsaw error path does not switch it off.
        listener.onLoadingChanged(true)
        val email = SecurePrefs.getInstance(context).email
        val basket = BasketManager.getInstance().getBasket(context)

        // Each flatMap gets the previous step's result: the email response feeds the instrument
        // request, and the basket it returns is saved. fetchBasket then commits by the original
        // basket id, and the committed order JSON feeds submitIdealPayment.
        disposables.add(
            BoopiFacadeProvider.getFacade(context)
                .setBasketEmailSingle(email, basket.basket_id)
                .flatMap { addPaymentInstrument(this, basket, it) }

                //store basket so that we can access later
                .doOnSuccess { storeBasket(this, it) }
                .flatMap { fetchBasket(this, basket, it) }
                .flatMap { submitIdealPayment(this, it) }
                .subscribe(
                    { onOrderPlaced(this, basket, it) },
                    { onPayError(this, it) }
                )
        )
    }

    /**
     * Casts context to CheckoutActivity, so any other host context throws ClassCastException.
     * Debug builds use the TEST environment; otherwise the store picks United States, Australia or
     * Europe, and the client key is also chosen per store.
     */
    private fun setSpinnerItems(issuerList: List<Issuer>) {
        val activity = context as CheckoutActivity
        val idealConfig = IdealConfiguration.Builder(activity, LanvetroApp.appConfig.getAdyenClientKey(SettingsRepo(context).getStore()))
            .setEnvironment(if (BuildConfig.BUILD_TYPE == "debug") { Environment.TEST } else { when (SettingsRepo(context).getStore()) {
                Store.US -> Environment.UNITED_STATES
                Store.AU -> Environment.AUSTRALIA
                else -> Environment.EUROPE
            } }).build()

        // The payment method is built locally from the issuers read out of the basket.
        val paymentMethod = PaymentMethod().apply {
            type = "ideal"
            name = "iDEAL"
            issuers = issuerList
        }

        val idealProvider = IdealComponent.PROVIDER.get(
            context as CheckoutActivity,
            paymentMethod,
            idealConfig
        )

        // hideLoading runs only after attach, so the issuer spinner becomes visible already bound
        // to the component.
        binding.idealSpinner.attach(idealProvider, activity)
        hideLoading()

        // The observer follows the activity lifecycle; invalid or null states leave the previous
        // selectedIssuer in place.
        idealProvider.observe(activity, Observer { result ->
            updateIssuerFromResult(this, result)
        })
    }

    fun showLoading() {
        binding.loadingSpinner.visibility = View.VISIBLE
        binding.idealSpinner.visibility = View.GONE
    }

    fun hideLoading() {
        binding.loadingSpinner.visibility = View.GONE
        binding.idealSpinner.visibility = View.VISIBLE
    }

    fun showOptionsMessage() {
        val warning = binding.layoutWarning
        // The warning is made visible here and nothing in this view hides it again.
        warning.root.visibility = View.VISIBLE
        warning.warningText.text = options.message
    }

    fun showOrderError(orderId: String) {
        listener.onLoadingChanged(false)
        // The order number is passed as the message, and the lambda handed to showMessage shows
        // the generic payment error dialog.
        listener.showMessage(orderId) { showPaymentError(this) }
    }

    /**
     * Runs the same email and instrument steps as pay without committing an order. On failure it
     * hides only the loading spinner, so the issuer spinner stays gone, and shows the error
     * dialog.
     */
    fun loadBasketAndIssuers() {
        val basket = BasketManager.getInstance().getBasket(context)
        val email = SecurePrefs.getInstance(context).email
        disposables.add(
            BoopiFacadeProvider.getFacade(context)
                .setBasketEmailSingle(email, basket.basket_id)
                .flatMap { addIdealInstrument(this, basket, it) }
                .subscribe(
                    { loadIssuers(this, it) },
                    {
                        logError(it)
                        binding.loadingSpinner.visibility = View.GONE
                        showPaymentError(this)
                    }
                )
        )
    }

    /**
     * Works as a loop through callbacks. With two Jigsaw cards, index 0 pays card 0, and its
     * success calls back with index 1. That pays card 1, and index 2 equals the size, so the iDEAL
     * branch runs. Each card's amount comes from basket.jigsawCards[i] and its instrument id from
     * the i-th "Jigsaw" instrument in the order response, so both lists must list the cards in the
     * same order and number. Each step uses the newest OrderResponse.
     */
    fun processPayment(orderResponse: OrderResponse, basket: Basket, cardIndex: Int) {
        val jigsawCards = basket.jigsawCards
        val iterateJigsawCards = jigsawCards.isNotEmpty() && cardIndex < basket.jigsawCards.size

        if (iterateJigsawCards) {
            val jigsawPaymentInstrument = basket.jigsawCards[cardIndex]
            disposables.add(
                BoopiFacadeProvider.getFacade(context)
                    .completeGiftCertOrder(
                        GiftCertCompleteOrderPayload.createPayLoad(jigsawPaymentInstrument.amount.toDouble(), context, true),
                        orderResponse.order_no, orderResponse.payment_instruments.filter { it.payment_method_id == "Jigsaw" }[cardIndex].payment_instrument_id
                    )
                    .subscribe(
                        { onJigsawCardPaid(this, basket, cardIndex, it) },
                        { onJigsawError(this, it) }
                    )
            )
        } else {
            val idealPaymentInstrument = orderResponse.getPaymentInstrument("IDEAL-SSL")
            // The web view opens only when idealUrl is present and idealAuth is exactly the string
            // "true"; any other value is treated as an order error.
            if (idealPaymentInstrument.idealUrl != null && idealPaymentInstrument.idealAuth == "true") {
                listener.onLoadingChanged(false)
                val activity = ContextHelper.asActivity(context)
                // 34 is the request code for the iDEAL web view result
                IdealWebViewActivity.goToWebViewWithUrl(activity, idealPaymentInstrument.idealUrl!!, orderResponse, 34)
            } else {
                showOrderError(orderResponse.order_no)
            }
        }
    }

    companion object {
        /**
         * newbasket is not used; the order is committed by the id of the basket read at the start
         * of pay, and the raw JSON is returned.
         */
        private fun fetchBasket(
            paymentView: IdealPaymentView,
            basket: Basket,
            newbasket: Basket
        ): Single<JsonObject> {
            return BoopiFacadeProvider.getFacade(paymentView.context)
                .commitOrderForBasket(basket.basket_id)
        }

        /**
         * A valid state whose paymentMethod is null sets selectedIssuer back to null.
         */
        private fun updateIssuerFromResult(
            paymentView: IdealPaymentView,
            result: IdealComponentState?
        ) {
            if (result != null && result.isValid) {
                val issuerPaymentMethod = result.data.paymentMethod
                paymentView.selectedIssuer = issuerPaymentMethod?.issuer
            }
        }

        private fun showPaymentError(paymentView: IdealPaymentView) {
            DialogHelper.showMessage(
                paymentView.context,
                paymentView.context.getString(R.string.payment_error),
                paymentView.context.getString(R.string.Payment_error_message),
                cancelable = true
            )
        }

        /**
         * The email response is not used. The instrument amount is the order total minus gift
         * certificates. If customerId is null, the !! throws inside flatMap, and RxJava routes
         * that to the error callback.
         */
        private fun addIdealInstrument(
            paymentView: IdealPaymentView,
            basket: Basket,
            response: ResponseBodyWrapper
        ): Single<Basket> {
            return BoopiFacadeProvider.getFacade(paymentView.context)
                .addPaymentInstrumentToBasket(
                    paymentView.context,
                    AppPreferences.getInstance(paymentView.context)
                        .customerId!!,
                    BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, null, "IDEAL-SSL")
                )
        }

        private fun loadIssuers(
            paymentView: IdealPaymentView,
            basket: Basket?
        ) {
            // If several IDEAL-SSL instruments exist, the last one's c_issuers wins. If none
            // matches, the string stays empty, and a null parse result falls back to an empty
            // issuer list.
            var issuersJson = ""
            basket?.payment_instruments?.forEach {
                if (it.payment_method_id == "IDEAL-SSL") {
                    issuersJson = it.c_issuers
                }
            }
            val input = Gson().fromJson(issuersJson, Array<Issuer>::class.java)
            paymentView.setSpinnerItems(input?.toList() ?: emptyList())
        }

        private fun logError(error: Throwable) {
            CrashLogger.log(error)
        }

        //recursive function to handle payment for multiple jigsaw cards
        private fun onJigsawCardPaid(
            paymentView: IdealPaymentView,
            basket: Basket,
            cardIndex: Int,
            orderResponse: OrderResponse
        ) {
            // Advances to the next card using the response from the card just paid.
            paymentView.processPayment(orderResponse, basket, cardIndex + 1)
        }

        /**
         * Only logs and reports the error to the listener; any cards already charged are not
         * reversed here.
         */
        private fun onJigsawError(paymentView: IdealPaymentView, error: Throwable) {
            CrashLogger.log(error)
            paymentView.listener.onPaymentError(error)
        }

        private fun submitIdealPayment(
            paymentView: IdealPaymentView,
            order: JsonObject
        ): Single<OrderResponse> {
            val idealPayload = IdealPayload(paymentView.context)
            // The committed order JSON is parsed into OrderResponse three times, and the amount
            // and instrument id both come from its IDEAL-SSL instrument.
            idealPayload.amount = Gson().fromJson(order.toString(), OrderResponse::class.java).getPaymentInstrument("IDEAL-SSL")
                .amount
            idealPayload.cIssuer = paymentView.selectedIssuer

            return BoopiFacadeProvider.getFacade(paymentView.context)
                .completeIdealOrder(
                    idealPayload, Gson().fromJson(order.toString(), OrderResponse::class.java).order_no,
                    Gson().fromJson(order.toString(), OrderResponse::class.java).getPaymentInstrument("IDEAL-SSL").payment_instrument_id
                )
        }

        private fun onOrderPlaced(
            paymentView: IdealPaymentView,
            basket: Basket,
            orderResponse: OrderResponse
        ) {
            orderResponse.c_issuer = paymentView.selectedIssuer

            // If the IDEAL-SSL instrument is missing, the order error shows instead of payment.
            // Otherwise the response is stored on CheckoutActivity before Jigsaw processing starts
            // at index 0.
            if (orderResponse.payment_instruments.isEmpty() || orderResponse.getPaymentInstrument("IDEAL-SSL") == null) {
                paymentView.showOrderError(orderResponse.order_no)
            } else {
                (ContextHelper.asActivity(paymentView.context) as CheckoutActivity).setOrderResponse(orderResponse)
                paymentView.processPayment(orderResponse, basket, 0)
            }
        }

        /**
         * Logs and stops the loading state only; no error dialog is shown on this path.
         */
        private fun onPayError(paymentView: IdealPaymentView, error: Throwable) {
            CrashLogger.log(error)
            paymentView.listener.onLoadingChanged(false)
        }

        private fun addPaymentInstrument(
            paymentView: IdealPaymentView,
            basket: Basket,
            response: ResponseBodyWrapper
        ): Single<Basket> {
            // Sends the same request as addIdealInstrument, this time inside the pay chain.
            return BoopiFacadeProvider.getFacade(paymentView.context)
                .addPaymentInstrumentToBasket(
                    paymentView.context,
                    AppPreferences.getInstance(paymentView.context)
                        .customerId!!,
                    BasketPaymentInstrumentRequest(basket.orderTotalMinusGiftCertificates, null, "IDEAL-SSL")
                )
        }

        private fun storeBasket(paymentView: IdealPaymentView, it: Basket) {
            // Saving here means later BasketManager.getBasket calls return the basket that carries
            // the iDEAL instrument.
            BasketManager.getInstance().saveBasket(paymentView.context, it)
        }
    }
}
