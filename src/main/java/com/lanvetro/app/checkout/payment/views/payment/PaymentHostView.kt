/*
 * Hosts the checkout payment-method picker. It builds PaymentItem rows from the country's
 * AppConfig payment options, keeping only methods whose availability checks pass for the basket's
 * billing and shipping countries, and shows them through PaymentOptionsAdapter. When a row is
 * chosen, onPaymentItemSelected sets the action button and the googlePay flag, and
 * showPaymentMethod swaps a method-specific view into the adapter-supplied container, which then
 * becomes paymentContainer. Call setBasket before anything that reads the basket; pay2 and
 * isInputValid then act on the first child of paymentContainer. The action button's enabled state
 * is written by inflatePaymentView, onCreditCardDetailsChanged and refreshPaymentView, so the most
 * recent caller wins.
 */
package com.lanvetro.app.checkout.payment.views.payment

import m9.AfterPayPaymentView
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cashondelivery.CashOnDeliveryView
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardDetailsListener
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView
import com.lanvetro.app.checkout.payment.views.payment.option_paypal.PaypalPaymentView
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.CountryCache
import app.databinding.TabbedListBinding
import googlepay.GooglePayHelper
import app.ideal.view.IdealPaymentView
import klarna.KlarnaPaymentView2
import laybuy.LayBuyPaymentView
import payment.BnplOptions
import payment.FieldState
import payment.PaymentComponent
import payment.PaymentListener
import payment.PaymentMethodListener
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.checkout2.PriceFormatter
import java.util.Locale

/**
 * Implements PaymentSelectionListener so the adapter can report taps and request method views, and
 * CreditCardDetailsListener so the card view can toggle the action button directly.
 */
class PaymentHostView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PaymentSelectionListener, CreditCardDetailsListener {

    companion object {
        /**
         * Layout label sent to analytics; setupPaymentItems reports FIVE_PLUS.
         */
        enum class PaymentLayoutEnum {
            FIVE_PLUS,
            ORIGINAL
        }
    }

    /**
     * Null until setBasket runs; while null, refreshPaymentView only loads the banner and
     * getThresholdWarning returns null.
     */
    private var basket: Basket? = null
    /**
     * Copied into the cash-on-delivery view each time COD is inflated, so set it before that
     * method is chosen; null is passed through as is.
     */
    var cashOnDeliveryFee: PDPProduct? = null
    private var paymentMethodListener: PaymentMethodListener? = null
    /**
     * True only while GOOGLEPAY is the selected method: every selection resets it, and only the
     * GOOGLEPAY branch sets it again. isInputValid falls back to it when no PaymentComponent is
     * shown.
     */
    var googlePay = false

    /**
     * Starts as binding.contentFrame and is then replaced by whatever container inflatePaymentView
     * last filled; pay2 and isInputValid read its first child.
     */
    private var paymentContainer: FrameLayout?
    private val binding: TabbedListBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_payment_host,
            this,
            true
    )

    init {
        paymentContainer = binding.contentFrame
    }

    /**
     * Stores the basket for the threshold, BNPL and refresh logic, then rebuilds and shows the
     * option list.
     */
    fun setBasket(basket: Basket) {
        this.basket = basket
        setupPaymentItems(basket)
    }

    fun isGooglePay(): Boolean {
        return googlePay
    }

    /**
     * Passed into FieldState for each method view built by inflatePaymentView; showPaymentOptions
     * resets it to false whenever the list is rebuilt.
     */
    var adapterPending = false

    override fun onPaymentItemSelected(item: PaymentItem, position: Int) {
        // The casts require the adapter installed by showPaymentOptions; called before that, the
        // adapter is null and !! throws. Re-tapping the row that is already selected skips the
        // rebind, but listeners and analytics still fire.
        if ((binding.list.adapter!! as PaymentOptionsAdapter).getSelectedPosition() != position) {
            (binding.list.adapter!! as PaymentOptionsAdapter).setSelectedPosition(position)
            (binding.list.adapter!! as PaymentOptionsAdapter).notifyDataSetChanged()
        }
        paymentMethodListener?.onPaymentMethodSelected(item.tagName)
        Analytics.getInstance(context.applicationContext).paymentMethodSelected(item.tagName)
        Analytics.getInstance(context.applicationContext).logEvent("Payment method selected ${item.tagName}")
        // Hidden for every method and shown again only in the GOOGLEPAY branch, so the toolbar
        // button appears for that method alone.
        binding.toolbarBinding.root.visibility = GONE
        googlePay = false

        // Any tag not matched by a branch here, CARD included, gets the generic pay_now label.
        when (PaymentMethodTag.fromMethodName(item.tagName)) {
            PaymentMethodTag.KLARNA -> {
                // The locale comes from SettingsRepo, not from this view's configuration; locales
                // listed in BrandConfig.returnLocales get the dedicated CTA string, and all others
                // get pay_now.
                val kourseString = if (BrandConfig.returnLocales.contains(SettingsRepo(binding.actionButton.context).locale)) {
                    R.string.checkout_oneklarna_cta
                } else {
                    R.string.pay_now
                }

                binding.actionButton.text = binding.actionButton.context.getString(kourseString)
                binding.actionButton.visibility = VISIBLE
            }

            PaymentMethodTag.COD -> {
                binding.actionButton.text = binding.actionButton.context.getString(R.string.Pay_cod)
                binding.actionButton.visibility = VISIBLE
            }

            // Swaps the action button for the toolbar button; setPaymentButtonCallback gives both
            // buttons the same click listener.
            PaymentMethodTag.GOOGLEPAY -> {
                binding.toolbarBinding.root.visibility = VISIBLE
                binding.actionButton.visibility = GONE
                googlePay = true
            }
            else -> {
                binding.actionButton.text = binding.actionButton.context.getString(R.string.pay_now)
                binding.actionButton.visibility = VISIBLE
            }
        }
    }

    /**
     * Adapter callback: the adapter supplies the FrameLayout in which the chosen method's view
     * should appear.
     */
    override fun showPaymentMethod(frameLayout: FrameLayout, paymentMethod: String) {
        inflatePaymentView(frameLayout, paymentMethod)
    }

    /**
     * Each method view is built on the first selection of that method and then reused.
     * inflatePaymentView detaches it from its old parent before adding it again. The card view
     * receives this host as its details listener.
     */
    private val creditCardPaymentView by lazy { CreditCardPaymentView(context, this) }
    private val paypalPaymentView by lazy { PaypalPaymentView(context) }
    private val klarnaPaymentView by lazy { KlarnaPaymentView2(context) }
    private val afterPayPaymentView by lazy { AfterPayPaymentView(context) }
    private val layBuyPaymentView by lazy { LayBuyPaymentView(context) }
    private val idealPaymentView by lazy { IdealPaymentView(context) }
    private val cashOnDeliveryPaymentView by lazy { CashOnDeliveryView(context) }

    /** Applies the given locale to the application resources. */
    private fun setLocale(locale: Locale) {
        // Works on the application's shared Resources, so the locale change affects more than this
        // view.
        val applicationContext: Context = LanvetroApp.instance.applicationContext
        val resources: Resources = applicationContext.resources
        val configuration: Configuration = resources.configuration
        // Changes the JVM-wide default locale too, which affects Locale-dependent formatting
        // elsewhere in the process.
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        if (Build.VERSION.SDK_INT >= 25) {
            applicationContext.applicationContext.createConfigurationContext(configuration)
                    .createConfigurationContext(configuration)
        }
        // updateConfiguration writes the locale into the shared Resources, so strings loaded
        // afterwards resolve in that locale; inflatePaymentView calls this before building any
        // method view.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Both branches show the same list; the only difference is that the FIVE_PLUS analytics event
     * is sent when no payment-option preference is stored.
     */
    fun setupPaymentItems(basket: Basket) {
        val appConfig = CountryCache.getAppConfig(context)
        val paymentItems = buildPaymentItems(appConfig, basket)
        if (AppPreferences.getInstance(context).hasPaymentOptionPreference()) {
            showPaymentOptions(paymentItems)
        } else {
            showPaymentOptions(paymentItems)
            Analytics.getInstance(context.applicationContext)
                    .paymentShownAsList(PaymentLayoutEnum.FIVE_PLUS)
        }
    }

    /**
     * A store whose name equals any regionOverride locale blocks this method outright; otherwise
     * it needs both address countries to match the chosen locale. Example: locale country "NZ"
     * with billing "NZ" and shipping "AU" gives false.
     */
    fun isAfterPayAvailable(basket: Basket): Boolean {
        val settingsRepo = SettingsRepo(context)
        val store = settingsRepo.getStore()

        for (e in CountryCache.getOverrideRegion(context).regionOverride) {
            if (e.locale == store.name) {
                return false
            }
        }

        return isInCountry(basket)
    }

    /**
     * Needs the chosen locale to be in dutchLocales and both address country codes to equal that
     * locale's country; the repeated contains check inside the branch is always true there. A
     * missing address yields null, which never equals the country String, so the result is false.
     */
    fun isIdealAvailable(basket: Basket): Boolean {
        val settingsRepo = SettingsRepo(context)
        val chosenLocale = settingsRepo.locale

        val shouldDisplayForNLRegion = if (BrandConfig.dutchLocales.contains(chosenLocale)) {
            val billingAddr = basket.billingAddress?.country_code
            val shippingAddr = basket.shippingAddress?.country_code

            (BrandConfig.dutchLocales.contains(chosenLocale)
                    && billingAddr == chosenLocale.country
                    && shippingAddr == chosenLocale.country)
        } else {
            false
        }
        return shouldDisplayForNLRegion
    }

    /**
     * Same address rule as isInCountry, but additionally gated on BrandConfig.supportedLocales.
     */
    fun isKlarnaAvailable(basket: Basket): Boolean {
        val settingsRepo = SettingsRepo(context)
        val chosenLocale = settingsRepo.locale
        val billingAddr = basket.billingAddress?.country_code
        val shippingAddr = basket.shippingAddress?.country_code

        return BrandConfig.supportedLocales.contains(chosenLocale)
                && billingAddr == chosenLocale.country
                && shippingAddr == chosenLocale.country
    }

    /**
     * Depends only on both addresses being in the chosen locale's country.
     */
    fun isLayBuyAvailable(basket: Basket): Boolean {
        return isInCountry(basket)
    }

    /**
     * Allowed for every locale outside swedenLocales; for those locales it also needs both
     * addresses in the locale's country.
     */
    fun isPaypalAvailable(basket: Basket): Boolean {
        val settingsRepo = SettingsRepo(context)
        val chosenLocale = settingsRepo.locale

        return if (!BrandConfig.swedenLocales.contains(chosenLocale)) {
            true
        } else {
            val billingAddr = basket.billingAddress?.country_code
            val shippingAddr = basket.shippingAddress?.country_code

            billingAddr == chosenLocale.country && shippingAddr == chosenLocale.country
        }
    }

    /**
     * Each call installs a new adapter over the given list and records the list layout in
     * preferences. The divider is only ever made visible here, never hidden, so once shown it
     * stays visible.
     */
    fun showPaymentOptions(items: List<PaymentItem>) {
        adapterPending = false

        AppPreferences.getInstance(context).setPaymentOptionShouldBeList(true)

        binding.list.apply {
            visibility = VISIBLE
            adapter = PaymentOptionsAdapter(items, this@PaymentHostView)
            layoutManager = LinearLayoutManager(context)
        }

        // The tabs container is emptied because the options are shown only as a list.
        binding.tabs.removeAllViews()

        if (BrandUtils.isLanvetro()) {
            binding.divider.visibility = VISIBLE
        }

    }

    /**
     * Compares both address country codes with the chosen locale's country. Example: locale en_GB
     * with billing "GB" and shipping "GB" gives true; shipping "IE" gives false. A null address
     * gives false.
     */
    fun isInCountry(basket: Basket): Boolean {
        val settingsRepo = SettingsRepo(context)
        val chosenLocale = settingsRepo.locale
        val billingAddr = basket.billingAddress?.country_code
        val shippingAddr = basket.shippingAddress?.country_code

        return billingAddr == chosenLocale.country && shippingAddr == chosenLocale.country
    }

    /**
     * Rebuilds the list from the current config and basket, then disables the action button and
     * hides the header until a method is picked again.
     */
    fun refreshPaymentView() {
        binding.banner.loadSlotIfEmpty("app-checkout-paymentstrip-android")
        val appConfig = CountryCache.getAppConfig(context)
        basket?.let {
            val paymentItems = buildPaymentItems(appConfig, it)
            showPaymentOptions(paymentItems)
            binding.actionButton.setEnabled(false)
            binding.headerLayout.visibility = GONE
        }
    }

    /** Get threshold message. Otherwise this returns null */
    @SuppressLint("StringFormatMatches")
    fun getThresholdWarning(tag: PaymentMethodTag): String? {
        val appConfig = CountryCache.getAppConfig(context)
        // Looks for a config option whose method equals the tag, ignoring case, and checks
        // order_total against that option's bounds. The first matching option that yields a
        // warning returns it; options that yield nothing let the loop continue. The result is null
        // when there is no match, no total, or the total is within bounds.
        appConfig.getPaymentOptions().forEach { paymentOption ->
            if (paymentOption.method.equals(tag.tag, ignoreCase = true)) {
                if (basket?.order_total != null) {
                    // Both bounds set and the total outside them gives the range message. Example:
                    // minimum 35, maximum 1000, total 20 gives a message quoting both formatted
                    // prices.
                    if (paymentOption.maximum != null && paymentOption.minimum != null &&
                            ((basket!!.order_total!!.toDouble() > paymentOption.maximum.toDouble())
                                    || (basket!!.order_total!!.toDouble() < paymentOption.minimum!!.toDouble()))) {
                        return context.getString(R.string.payment_min_to_max_thresholds_warning,
                                PriceFormatter.formatPriceWithCurrency(
                                        context,
                                        paymentOption.minimum.toDouble(),
                                        basket!!.currency
                                ),
                                PriceFormatter.formatPriceWithCurrency(
                                        context,
                                        paymentOption.maximum.toDouble(),
                                        basket!!.currency
                                ))
                    } else if (paymentOption.maximum != null
                            && basket!!.order_total!!.toDouble() > (paymentOption.maximum?.toDouble() ?: 0.0)) {
                        // An empty string is still non-null, so inflatePaymentView disables the
                        // action button for it. Example: maximum 1000, no minimum, total 1200.
                        return ""
                    } else if (paymentOption.minimum != null
                            && basket!!.order_total!!.toDouble() < (paymentOption.minimum?.toDouble() ?: 0.0)) {
                        // Reached only when the minimum is set and the maximum is null or not
                        // exceeded; the message quotes just the formatted minimum.
                        return String.format(context.getString(R.string.payment_lower_than_threshold),
                                PriceFormatter.formatPriceWithCurrency(
                                        context,
                                        paymentOption.minimum!!.toDouble(),
                                        basket!!.currency
                                ))
                    }
                }
            }
        }
        return null
    }

    /**
     * Acts only when the shown child is a PaymentComponent, so the GOOGLEPAY label view is
     * skipped. The stored option preference is cleared straight after pay() returns, whatever the
     * listener later reports.
     */
    fun pay2(responseListener: PaymentListener) {
        if (paymentContainer?.getChildAt(0) is PaymentComponent) {
            (paymentContainer?.getChildAt(0) as PaymentComponent).pay(responseListener)
            val prefs = AppPreferences.getInstance(context)
            prefs.clearPaymentOptionPreference()
        }
    }

    /**
     * Sets the button from card validity alone and does not take a threshold warning into account.
     */
    override fun onCreditCardDetailsChanged(valid: Boolean) {
        binding.actionButton.isEnabled = valid
    }

    /**
     * With no child, or a non-component child, the result is the googlePay flag, so only the
     * GOOGLEPAY selection counts as valid there.
     */
    fun isInputValid(): Boolean {
        val child = paymentContainer?.getChildAt(0)
        return if (child is PaymentComponent) {
            child.inputValid()
        } else {
            googlePay
        }
    }

    /**
     * CARD and COD rows are added whenever they are enabled; the other methods also need their
     * availability check. GOOGLEPAY is added from a task success listener that may run after this
     * method has returned, in which case the row lands at the end of the same list.
     */
    fun buildPaymentItems(appConfig: AppConfig, basket: Basket): MutableList<PaymentItem> {

        val paymentItems = mutableListOf<PaymentItem>()
        // Disabled and unrecognised methods are dropped. The list keeps the order of
        // appConfig.getPaymentOptions().
        appConfig.getPaymentOptions().filterNotNull().filter {
            it.enabled && PaymentMethodTag.fromMethodName(it.method) != PaymentMethodTag.UNKNOWN
        }.forEach {
            when (PaymentMethodTag.fromMethodName(it.method)) {
                PaymentMethodTag.CARD -> {
                    paymentItems.add(
                            PaymentItem(
                                    context.getString(R.string.card), R.drawable.ic_card_five_plus,
                                    PaymentMethodTag.CARD.tag, R.drawable.ic_pay_by_card
                            )
                    )
                }
                PaymentMethodTag.PAYPAL -> {
                    if (isPaypalAvailable(basket)) {
                        paymentItems.add(
                                PaymentItem(
                                        context.getString(R.string.paypal), R.drawable.ic_paypal_border,
                                        PaymentMethodTag.PAYPAL.tag, R.drawable.ic_paypal
                                )
                        )
                    }
                }
                PaymentMethodTag.KLARNA -> {
                    if (isKlarnaAvailable(basket)) {
                        paymentItems.add(
                                PaymentItem(
                                        context.getString(R.string.klarna), R.drawable.ic_klarna,
                                        PaymentMethodTag.KLARNA.tag, R.drawable.ic_klarna
                                )
                        )
                    }
                }
                PaymentMethodTag.AFTERPAY -> {
                    if (isAfterPayAvailable(basket)) {
                        paymentItems.add(
                                PaymentItem(
                                        AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context),
                                        AfterPayCompleteOrderPayload.getPaymentMethodIconForAfterPay(context),
                                        PaymentMethodTag.AFTERPAY.tag,
                                        AfterPayCompleteOrderPayload.getPaymentMethodIconForAfterPay(context)
                                )
                        )
                    }
                }
                PaymentMethodTag.LAYBUY -> {
                    if (isLayBuyAvailable(basket)) {
                        paymentItems.add(
                                PaymentItem(
                                        context.getString(R.string.laybuy), R.drawable.ic_laybuy_border,
                                        PaymentMethodTag.LAYBUY.tag, R.drawable.ic_laybuy
                                )
                        )
                    }
                }
                PaymentMethodTag.COD -> {
                    paymentItems.add(
                            PaymentItem(
                                    context.getString(R.string.Cash_on_delivery),
                                    R.drawable.ic_cod_newlayout,
                                    PaymentMethodTag.COD.tag, R.drawable.ic_cod_oldlayout
                            )
                    )
                }
                PaymentMethodTag.GOOGLEPAY -> {
                    // Requires the host context to resolve to a CheckoutActivity, or the cast
                    // throws; a null payments client means no GOOGLEPAY row.
                    val activity = ContextHelper.asActivity(context) as CheckoutActivity
                    activity.getPaymentsClient()?.let { client ->
                        GooglePayHelper.isReadyToPay(client, context)
                                ?.addOnSuccessListener { canShowGooglePay -> addGooglePayItem(paymentItems, this, canShowGooglePay) }
                    }
                }
                PaymentMethodTag.IDEAL -> {
                    if (isIdealAvailable(basket)) {
                        paymentItems.add(
                                PaymentItem(
                                        "iDeal", R.drawable.ic_ideal_icon,
                                        PaymentMethodTag.IDEAL.tag, R.drawable.ic_ideal_icon
                                )
                        )
                    }
                }
                else -> return@forEach
            }
        }

        return paymentItems
    }

    /**
     * Adds the row only when the readiness check reports true, using the host view's context for
     * the label.
     */
    private fun addGooglePayItem(paymentItems: MutableList<PaymentItem>,
                                 paymentHostView: PaymentHostView,
                                 canShowGooglePay: Boolean) {
        if (canShowGooglePay) {
            paymentItems.add(
                    PaymentItem(
                            paymentHostView.context.getString(R.string.google_pay),
                            R.drawable.ic_google_pay,
                            PaymentMethodTag.GOOGLEPAY.tag,
                            R.drawable.ic_google_pay
                    )
            )
        }
    }

    /**
     * The order of steps matters: clear the container, apply the locale before any view reads
     * strings, compute the warning and BNPL options, pick and attach the view, record the
     * container, then set the button from the warning and input validity.
     */
    fun inflatePaymentView(container: FrameLayout, tag: String) {
        container.removeAllViews()
        val locale: Locale = SettingsRepo(context).locale
        setLocale(locale)

        val thresholdWarning = getThresholdWarning(PaymentMethodTag.fromMethodName(tag))
        val fieldState = FieldState(adapterPending, thresholdWarning)
        val bnplOptions = BnplOptions()
        val appConfig = CountryCache.getAppConfig(context)
        // The loop does not stop at a match, so with duplicate entries the last matching option
        // supplies the BNPL values. orderTotal here is the total minus gift certificates, while
        // the thresholds use order_total.
        appConfig.getPaymentOptions().forEach { paymentOption ->
            if (paymentOption.method.equals(PaymentMethodTag.fromMethodName(tag).tag, ignoreCase = true)) {
                bnplOptions.instalmentCount = paymentOption.bnplInstalmentCount
                bnplOptions.thresholdMin = paymentOption.bnplThresholdMin?.toDouble()
                bnplOptions.thresholdMax = paymentOption.bnplThresholdMax?.toDouble()
                bnplOptions.orderTotal = basket?.orderTotalMinusGiftCertificates
            }
        }
        val view = when (PaymentMethodTag.fromMethodName(tag)) {
            PaymentMethodTag.CARD -> {
                creditCardPaymentView
            }
            PaymentMethodTag.PAYPAL -> {
                // Only PayPal receives the BNPL options; the card view gets no FieldState, and the
                // COD view gets only the fee.
                paypalPaymentView.options = fieldState
                paypalPaymentView.bnplOptions = bnplOptions
                paypalPaymentView
            }
            PaymentMethodTag.KLARNA -> {
                klarnaPaymentView.options = fieldState
                klarnaPaymentView
            }
            PaymentMethodTag.AFTERPAY -> {
                afterPayPaymentView.options = fieldState
                afterPayPaymentView
            }
            PaymentMethodTag.LAYBUY -> {
                layBuyPaymentView.options = fieldState
                layBuyPaymentView
            }
            PaymentMethodTag.COD -> {
                cashOnDeliveryPaymentView.payOnDeliveryFee = cashOnDeliveryFee
                cashOnDeliveryPaymentView
            }
            PaymentMethodTag.GOOGLEPAY -> {
                // A plain label is built fresh on every selection; it is not a PaymentComponent,
                // so payment runs through the toolbar button and the googlePay flag.
                TextView(context).apply {
                    val googlePayIconHeight = resources.getDimension(R.dimen.google_pay_height).toInt()
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, googlePayIconHeight)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    text = context.getString(R.string.paywith_google_pay)
                    setTextColor(ContextCompat.getColor(context, R.color.text))
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.button_font_size))
                    typeface = ResourcesCompat.getFont(context, R.font.app_font)
                }
            }
            PaymentMethodTag.IDEAL -> {
                idealPaymentView.options = fieldState
                idealPaymentView
            }
            // No view is added, leaving the container empty after the removeAllViews above.
            PaymentMethodTag.UNKNOWN -> {
                null
            }
        }

        view?.let {
            // The lazily created views are reused across containers, and a View can have only one
            // parent; addView throws IllegalStateException if the view is still attached
            // elsewhere.
            when (val parent = it.parent) {
                is ViewGroup -> parent.removeView(it)
                else -> null
            }
            if (it.parent == null) {
                container.addView(it)
            }
        }

        // From here on, pay2 and isInputValid read this container.
        paymentContainer = container

        // CARD also needs valid card input, read from the view just attached; every other method
        // depends only on whether a warning exists, including an empty-string warning.
        if (PaymentMethodTag.fromMethodName(tag) == PaymentMethodTag.CARD) {
            binding.actionButton.isEnabled = !(thresholdWarning != null || !this.isInputValid())
        } else {
            binding.actionButton.isEnabled = thresholdWarning == null
        }
    }

    /**
     * Both buttons share one listener; onPaymentItemSelected decides which of them is visible.
     */
    fun setPaymentButtonCallback(paymentButtonCallback: OnClickListener) {
        binding.actionButton.setOnClickListener(paymentButtonCallback)
        binding.toolbarBinding.root.setOnClickListener(paymentButtonCallback)
    }

    fun setPaymentMethodListener(paymentMethodListener: PaymentMethodListener) {
        this.paymentMethodListener = paymentMethodListener
    }

    /**
     * Computes two flags. The first is set when the saved card's type is in the list and the store
     * is Store.US. The second is set when the type detected from the typed number is in the list,
     * regardless of store. The result is true only when both flags are false. Example: a typed
     * number detected as "Diners" gives false.
     */
    fun isCardTypeNotAccepted(): Boolean {
        val amexArray = arrayOf("Discover", "Diners")
        val listOfAmex = listOf(*amexArray)

        // Check non acceptable card types only for USA
        val canShowResistedCardNotByPialog = SettingsRepo(context).getStore() == Store.US

        // If the shown child is not a CreditCardPaymentView, the saved type is null and this flag
        // is false.
        val nonCreditCardAcceptableForRegion = listOfAmex.contains((binding.contentFrame.getChildAt(0) as? CreditCardPaymentView)?.savedCardInstrument?.payment_card?.card_type) && canShowResistedCardNotByPialog

        // Non Acceptable Card for region
        val cardNumber = (binding.contentFrame.getChildAt(0) as? CreditCardPaymentView)?.cardNumber ?: ""
        // A non-card child gives an empty card number, which is then passed to the type lookup.
        val cardTypeForUserTyped = CreditCardPaymentHelper.getCardTypeForCardNumber(cardNumber).cardTypeName
        val nonCreditCardAddedForRegion = listOfAmex
                .contains(cardTypeForUserTyped)

        return !listOf(nonCreditCardAddedForRegion, nonCreditCardAcceptableForRegion).contains(true)
    }
}
