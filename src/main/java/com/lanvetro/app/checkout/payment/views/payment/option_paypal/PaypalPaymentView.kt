/*
 * A PayPal option in the checkout payment screen. It shows pay-later or pay-now messaging built
 * from `bnplOptions` and places the order when `pay` is called. `pay` sets the basket email;
 * `BasketPaymentCallback` then adds a PayPal payment instrument, saves the returned basket and
 * commits the order. `payJigsawInstrument` completes each Jigsaw gift card on the order in turn,
 * then `startPaypalSetup` opens `PaypalWebViewActivity` with the approval link. Every subscription
 * goes into one `CompositeDisposable` that is cleared on detach, and results reach the caller only
 * through the stored `PaymentListener`.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_paypal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import api.BoopiFacadeProvider
import app.network.ResultListener
import app.checkout.BasketManager
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.PaypalSetupBody
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaypalSetupResult
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import app.config.CoreComponents
import app.databinding.PaypalPaymentBinding
import io.reactivex.disposables.CompositeDisposable
import payment.PaymentListener
import payment.BnplOptions
import payment.FieldState
import payment.PaymentComponent
import app.core.AppPreferences
import app.checkout2.PriceFormatter
import app.checkout2.BrandUtils.runIfAllNonNull

class PaypalPaymentView : RelativeLayout, PaymentComponent {
    /**
     * Holds the subscriptions made by `BasketPaymentCallback`, `startPaypalSetup` and
     * `payJigsawInstrument`. `clear()` disposes them on detach but leaves the container usable if
     * the view is attached again.
     */
    private val disposables = CompositeDisposable()
    private val binding: PaypalPaymentBinding
    /**
     * Stays null until `pay` runs. Every callback reads it with `?.`, so a result that arrives
     * with no listener is dropped silently. The nested callback reaches this private field through
     * its view reference.
     */
    private var listener: PaymentListener? = null
        set(value) {
            field = value
        }

    /**
     * Assigning this refreshes the warning. An invalid state also removes the compound drawables
     * from `tvPp`, and `inputValid` depends on its message.
     */
    var options = FieldState()
        @Suppress("DEPRECATION")
        set(paymentField) {
            field = paymentField
            // This can only show the warning. A later empty or null message leaves the earlier
            // text and visibility in place.
            updateOptionsView()
            if (!paymentField.isValid) {
                clearCompoundDrawables()
            }
        }

    /**
     * Each assignment rebuilds the PayPal text from order total, minimum, maximum and
     * `instalmentCount`, passed to `refreshBnplMessage` in that order. `instalmentCount` arrives
     * there as `installmentPriceDE` and is converted with `toInt()`.
     */
    var bnplOptions = BnplOptions()
        set(value) {
            field = value
            runIfAllNonNull(field.orderTotal, field.thresholdMin, field.thresholdMax,
                field.instalmentCount) { priceDE, cartMinVal, cartMaxVal, installmentPriceDE ->
                refreshBnplMessage(
                    priceDE.toDouble(),
                    cartMinVal.toDouble(),
                    cartMaxVal.toDouble(),
                    installmentPriceDE.toInt()
                )
            }
        }

    /**
     * With only this constructor, the view is built in code. Inflating with `attachToRoot` set to
     * true places the layout directly inside this `RelativeLayout`.
     */
    constructor(context: Context) : super(context) {
        binding =
            PaypalPaymentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Pending network results are disposed before the view detaches, so their callbacks no longer
     * touch the listener or the views.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    private fun refreshBnplMessage(
        priceDE: Double,
        cartMinVal: Double,
        cartMaxVal: Double,
        installmentPriceDE: Int
    ) {
        val tvPp: TextView = binding.tvPp

        val payLaterWarning = resources.getString(R.string.paypal_payment_warning)
        val payNowOutsideThreshold =
            resources.getString(R.string.paypal_pay_now_outside_threshold)

        // The bounds check is inclusive. For example, total 150 with minimum 30 and maximum 2000
        // takes this branch. A total of 20 or 2500 takes the out-of-range branch.
        val message = if (isWithinThreshold(
                itemPrice = priceDE,
                thresholdMin = cartMinVal,
                thresholdMax = cartMaxVal
            )
        ) {
            // Only the DE store formats the installment with PriceFormatter; the other stores
            // insert the raw Int.
            val payNowMessage = when (SettingsRepo(binding.root.context).getStore()) {
                Store.DE -> String.format(
                    tvPp.resources.getString(R.string.paypal_now_later_30_days),
                    PriceFormatter.formatPrice(binding.root.context, installmentPriceDE.toDouble())
                )
                Store.US, Store.AU -> String.format(
                    tvPp.resources.getString(R.string.paypal_now_later_biweekly_payments),
                    installmentPriceDE
                )
                else -> String.format(
                    tvPp.resources.getString(R.string.paypal_now_later_threshold),
                    installmentPriceDE
                )
            }

            // Builds the pay-now text, a space, the bold underlined learn-more text, a blank line,
            // then the pay-later warning.
            val spannableBuilder = SpannableStringBuilder(payNowMessage)
            spannableBuilder.append(" ")
            appendLearnMoreLink(spannableBuilder)
            spannableBuilder.append("\n")
            spannableBuilder.append("\n")
            spannableBuilder.append(payLaterWarning)

            spannableBuilder
        } else if (!isWithinThreshold(
                itemPrice = priceDE,
                thresholdMin = cartMinVal,
                thresholdMax = cartMaxVal
            )
        ) {
            // Taken for any total below `thresholdMin` or above `thresholdMax`. It starts with the
            // outside-threshold notice followed by a blank line.
            val payLaterWarningBuilder = SpannableStringBuilder(payNowOutsideThreshold)
            payLaterWarningBuilder.append("\n")
            payLaterWarningBuilder.append("\n")

            val thresholdMessage =
                when (SettingsRepo(binding.root.context).getStore()) {
                    // DE formats only the two limits, with the default currency. Other stores pass
                    // `installmentPriceDE` as the first format argument, ahead of both formatted
                    // limits.
                    Store.DE -> String.format(
                        tvPp.resources.getString(R.string.paypal_pay_in_30_threshold),
                        PriceFormatter.formatPriceWithCurrency(
                            binding.root.context, cartMinVal,
                            PriceFormatter.getDefaultCurrency(binding.root.context)
                        ),
                        PriceFormatter.formatPriceWithCurrency(
                            binding.root.context, cartMaxVal,
                            PriceFormatter.getDefaultCurrency(binding.root.context)
                        )
                    )

                    else -> String.format(
                        tvPp.resources.getString(R.string.paypal_pay_now_threshold),
                        installmentPriceDE,
                        PriceFormatter.formatPriceWithCurrency(
                            binding.root.context, cartMinVal,
                            PriceFormatter.getDefaultCurrency(binding.root.context)
                        ),
                        PriceFormatter.formatPriceWithCurrency(
                            binding.root.context,
                            cartMaxVal,
                            PriceFormatter.getDefaultCurrency(binding.root.context)
                        )
                    )
                }
            payLaterWarningBuilder.append(thresholdMessage)
            payLaterWarningBuilder.append(" ")
            appendLearnMoreLink(payLaterWarningBuilder)
            payLaterWarningBuilder
        } else {
            null
        }

        // The text is replaced only when a message was built. The click handler is reset on every
        // refresh and opens the store's pay-later page.
        tvPp.run {
            if (message != null) {
                setText(message, TextView.BufferType.SPANNABLE)
            }
            setOnClickListener { onBnplInfoClick() }
        }
    }

    private fun onBnplInfoClick() {
        binding.openBnplInfo()
    }

    /**
     * True only when `options.message` is null. Any non-null message, including an empty one,
     * makes the input invalid.
     */
    override fun inputValid(): Boolean =
        options.message == null

    /**
     * Starts the payment chain. Loading is turned on here and turned off by the error paths or
     * just before the PayPal page opens.
     */
    override fun pay(responseListener: PaymentListener) {
        listener = responseListener
        responseListener.onLoadingChanged(true)
        setBasketEmail()
    }

    /**
     * Reads the current basket and the stored email. The basket object goes into the callback,
     * which uses it later for the instrument amount, the `basket_id` to commit and the gift cards.
     */
    private fun setBasketEmail() {
        val basket =
            BasketManager.getInstance()
                .getBasket(context)
        val user = SecurePrefs.getInstance(context).getEmail()
        BoopiFacadeProvider.getFacade(context)
            .setBasketEmail(
                user,
                basket.basket_id,
                BasketPaymentCallback(basket, this)
            )
    }

    @SuppressLint("SetTextI18n")
    private fun updateOptionsView() {
        val warningVisible = !options.message.isNullOrEmpty()
        if (warningVisible) {
            visibility = VISIBLE
            binding.layoutWarning.warningText.text = options.message
        }
    }

    /**
     * Both spans cover the characters just appended. For example, with "Pay later " (10 chars)
     * plus "Learn more" (10 chars), the builder length is 20 and both spans run from 10 to 20.
     * Flags are 0.
     */
    private fun appendLearnMoreLink(builder: SpannableStringBuilder) {
        val learnMore = resources.getString(R.string.paypal_learn_more)
        builder.append(learnMore)
        builder.setSpan(
            UnderlineSpan(),
            builder.length - learnMore.length, builder.length, 0
        )
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            builder.length - learnMore.length, builder.length, 0
        )
    }

    private fun isWithinThreshold(
        itemPrice: Double,
        thresholdMin: Double,
        thresholdMax: Double
    ): Boolean {
        // Both ends count as inside, so a total exactly equal to the minimum or the maximum is
        // within range.
        return thresholdMin <= itemPrice && itemPrice <= thresholdMax
    }

    /**
     * Picks an info page for DE, AU, US, UK or FR. Any other store gets null, and the click then
     * does nothing. The web view is given an empty title.
     */
    private fun PaypalPaymentBinding.openBnplInfo() {
        val url: String? = when (SettingsRepo(root.context).getStore()) {
            Store.DE -> "https://www.paypal.com/de/webapps/mpp/30tage"
            Store.AU -> "https://www.paypal.com/au/webapps/mpp/paypal-payin4"
            Store.US -> "https://www.paypal.com/us/digital-wallet/ways-to-pay/buy-now-pay-later"
            Store.UK -> "https://www.paypal.com/uk/webapps/mpp/paypal-payin3"
            Store.FR -> "https://www.paypal.com/fr/webapps/mpp/4x"
            else -> null
        }
        url?.let { WebViewActivity.start(binding.root.context, "", url) }
    }

    private fun clearCompoundDrawables() {
        binding.tvPp
            .setCompoundDrawables(null, null, null, null)
    }

    /**
     * Keeps the basket captured in `setBasketEmail` and a reference to the view. Through that
     * reference it uses the view's private listener and disposables.
     */
    internal class BasketPaymentCallback(
        private val basket: Basket,
        private val paymentView: PaypalPaymentView
    ) : ResultListener<ResponseBodyWrapper> {
        /**
         * The set-email request failed. The error carries the code and message, then loading is
         * turned off.
         */
        override fun onEvent(message: String, messageCode: Int) {
            paymentView.listener?.run {
                onError(
                    Throwable(
                        "Paypal set basket email error - code " +
                                "$messageCode - $message"
                    )
                )
                onLoadingChanged(false)
            }
        }

        /**
         * The instrument amount is the order total minus gift certificates, so PayPal is charged
         * for the remainder. The steps run in order: add the instrument, validate the response,
         * save the returned basket, then commit the order with the captured `basket_id`.
         */
        override fun onResult(responseBodyWrapper: ResponseBodyWrapper) {
            val instrument = BasketPaymentInstrumentRequest()
            instrument.amount = basket.getOrderTotalMinusGiftCertificates()
            instrument.payment_method_id = "PayPal"
            // `!!` throws before any request is sent if no customer id is stored. That exception
            // is raised inside this callback, not through the Rx error handler.
            val customerId = AppPreferences.getInstance(paymentView.context).customerId!!
            paymentView.disposables.add(
                BoopiFacadeProvider.getFacade(paymentView.context)
                    .addPaymentInstrumentToBasket(paymentView.context, customerId, instrument)
                    .flatMap(CoreComponents.validateResponse(paymentView.context))
                    .doOnSuccess {
                        BasketManager.getInstance().saveBasket(paymentView.context, it)
                    }
                    .flatMap {
                        BoopiFacadeProvider.getFacade(paymentView.context)
                            .commitOrderForBasket(basket.basket_id)
                    }
                    .subscribe(
                        {
                            // The commit result is turned into a string and parsed by Gson into
                            // `OrderResponse`. Gift card completion then starts from index 0.
                            val response =
                                Gson().fromJson(
                                    it.toString(),
                                    OrderResponse::class.java
                                )

                            paymentView.payJigsawInstrument(response, basket, 0)
                        },
                        {
                            // A failure at any step of the chain ends loading and passes the
                            // throwable to the listener.
                            paymentView.listener?.run {
                                onLoadingChanged(false)
                                onError(it)
                            }
                        })
            )
        }
    }

    /**
     * Finds the order's payment instrument whose method id is "PayPal". Its id is handed to the
     * PayPal web view.
     */
    private fun OrderResponse.getPaypalInstrument(): PaymentInstrument? {
        return getPaymentInstrument("PayPal")
    }

    private fun startPaypalSetup(orderResponse: OrderResponse) {
        // Reads the basket again from `BasketManager`, which was saved after the PayPal instrument
        // was added.
        val basket = BasketManager.getInstance().getBasket(context)

        val address = basket.getBillingAddress()

        // A billing address is required. Without it, loading stops and a client error is reported
        // before any setup request is made.
        if (address == null) {
            listener?.run {
                onLoadingChanged(false)
                onError(LanvetroClientException(null, "Paypal Error, please try again"))
            }
            return
        }

        // The body holds the order number, the remaining total as a string, the currency and the
        // billing address. Its `redirect_urls` later supply the return and cancel URLs for the web
        // view.
        val body =
            PaypalSetupBody(
                orderResponse.order_no,
                basket.getOrderTotalMinusGiftCertificates().toString(),
                basket.currency,
                address
            )

        disposables.add(
            BoopiFacadeProvider.getFacade(context)
                .setupPaypal(body, object : ResultListener<PaypalSetupResult> {
                    override fun onEvent(message: String, messageCode: Int) {
                        listener?.run {
                            onLoadingChanged(false)
                            onError(LanvetroClientException(null, message))
                        }
                    }

                    override fun onResult(result: PaypalSetupResult) {
                        try {
                            // Loading is turned off before the web view opens. The cast requires
                            // the view's context to be an `Activity`.
                            listener?.onLoadingChanged(false)

                            PaypalWebViewActivity.start(
                                context as Activity,
                                "PayPal",
                                result.getApprovalfLinkFromLinks().href,
                                body.redirect_urls.return_url,
                                body.redirect_urls.cancel_url,
                                orderResponse.order_no,
                                orderResponse.getPaypalInstrument()!!.payment_instrument_id,
                                2
                            )
                        } catch (e: NullPointerException) {
                            // A null approval link or a missing PayPal instrument on the order
                            // ends up here, and the listener gets `onError(null)`.
                            listener?.onError(null)
                        }
                    }
                })
        )
    }


    // Gift card instruments are completed one by one before the PayPal setup starts.
    fun payJigsawInstrument(orderResponse: OrderResponse, basket: Basket, index: Int) {
        // Completes gift cards one at a time. The card at `index` is paired with the `index`-th
        // "Jigsaw" instrument of the latest order response. Each success recurses with the new
        // response and `index + 1`. With two cards, indexes 0 and 1 complete and index 2 starts
        // the PayPal setup. The order must list at least as many Jigsaw instruments as the basket
        // has cards.
        if (basket.getJigsawCards().isNotEmpty()) {
            if (index < basket.getJigsawCards().size) {
                val jigsawCard = basket.getJigsawCards()[index]
                disposables.add(
                    BoopiFacadeProvider.getFacade(context)
                        .completeGiftCertOrder(
                            GiftCertCompleteOrderPayload.createPayLoad(
                                jigsawCard.amount.toDouble(),
                                context,
                                true
                            ),
                            orderResponse.order_no,
                            orderResponse.payment_instruments
                                .filter { it.payment_method_id == "Jigsaw" }[index]
                                .payment_instrument_id
                        )
                        .subscribe(
                            {
                                payJigsawInstrument(it, basket, index + 1)
                            },
                            {
                                // On a gift card failure only `onError` is reported, and the
                                // PayPal setup is not started.
                                listener?.run {
                                    onError(it)
                                }
                            }
                        )
                )
            } else {
                startPaypalSetup(orderResponse)
            }
        } else {
            // With no gift cards, the PayPal setup starts straight from the committed order.
            startPaypalSetup(orderResponse)
        }
    }

}
