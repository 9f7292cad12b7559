/*
 * Shows a checkout card form and runs the card payment when pay() is called. The form either shows
 * a saved card that needs only its CVC or collects a new card, and it reports validity to
 * creditCardDetailsListener. The mode field decides the layout, the validation and the shape of
 * the instrument; it is chosen from the customer's saved instruments and switched by changeCard.
 * Payment is a chain of callbacks: optional WorldPay encryption, basket email or instrument
 * update, order commit, optional fraud check, then either the view model's internal-order path or
 * order completion and 3DS routing. pay() must run first because it sets responseListener.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import api.BoopiFacadeProvider
import app.checkout.BasketManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.CheckoutViewModel
import com.lanvetro.app.checkout.payment.ThreeDeeSecureActivity
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper.Companion.NewCardPayloadResponse
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper.Companion.WorldPayPayloadResponse
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import androidx.core.view.descendants
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.forter.CreditCard
import com.lanvetro.mobile.service.retro.model.forter.ForterFraudCheckBody
import com.lanvetro.mobile.service.retro.model.forter.VerificationResults
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrderNewCard
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.poqstudio.app.platform.lanvetro.R
import payment.PaymentComponent
import com.adyen.checkout.cse.Card
import app.databinding.CreditCardPaymentBinding
import io.card.payment.CardIOActivity
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import payment.PaymentListener
import app.core.CountryCache
import app.core.RepoFactory
import result.ResultWrapper
import result.ResultWrapperFactory
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import utils.KeyboardVisibility
import utils.StringFormatter
import app.checkout2.TextViewUtils
import payment.creditcard.CardNumberTextWatcher
import payment.creditcard.ExpiryDateTextWatcher

/**
 * Maps the CSE mode to the payment_method_id this view writes for it, then reports whether any
 * instrument on the basket carries that id. A null instrument list counts as none. A true result
 * lets the flow commit the order directly instead of adding the instrument first.
 */
private fun isThereACreditCardPaymentAlready(basket: Basket, mode: CreditCardPaymentView.CSEMode): Boolean {
    val methodName = when (mode) {
        CreditCardPaymentView.CSEMode.WORLDPAY -> "CREDIT_CARD"
        CreditCardPaymentView.CSEMode.ADYEN -> "ADYEN_CREDIT_CARD"
    }
    return basket.payment_instruments?.any { pm -> pm.payment_method_id == methodName } ?: false
}

/**
 * The context is cast to CheckoutActivity, ViewModelStoreOwner and LifecycleOwner here and in
 * later methods, so building this view with any other context throws ClassCastException.
 */
class CreditCardPaymentView(
    context: Context,
    val creditCardDetailsListener: CreditCardDetailsListener
) : RelativeLayout(context), PaymentComponent {

    /**
     * Set by buildCreditCard whenever a saved card is shown. It supplies the saved instrument for
     * payment, its id for the wallet screen and the Adyen existing-card parameters. It stays null
     * while only a new card has been used.
     */
    var savedCardInstrument: PaymentInstrument? = null
    /**
     * Inflated with this view as parent, so both card layouts become children of this
     * RelativeLayout and are reached by descendants.
     */
    val viewccbinding = CreditCardPaymentBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once at construction. Every later WORLDPAY/ADYEN branch uses this value, so a change of
     * payment type needs a new view.
     */
    private val cseMode = CreditCardPaymentHelper.getPaymentType(context)
    var viewModel: CheckoutViewModel
    /**
     * Assigned only in pay(). The error callbacks of the payment chain read it, so that chain must
     * not start before pay() or it throws UninitializedPropertyAccessException.
     */
    private lateinit var responseListener: PaymentListener

    /**
     * Always assigned in init before any read. changeCard switches it, and inputValid, the
     * instrument builders and pay all branch on it.
     */
    private var mode: PaymentMode

    /**
     * Holds the payment request chain and is cleared on detach, so pending payment callbacks stop
     * acting on this view.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so changeCard can drop its own pending instrument lookup
     * without cancelling a payment in flight.
     */
    private val cardCompositeDisposable = CompositeDisposable()

    /**
     * Looked up for the current store when the view is built. The !! makes construction throw
     * NullPointerException when the config has no key for that store.
     */
    private val adyenKey = LanvetroApp.appConfig
        .getAdyenKey(SettingsRepo(context).getStore())!!

    // Declared before init so the listeners exist when the layouts are set up
    private val onCardFocusChangedListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Marks the field that lost focus as visited. Validation shows a field's error
                // only once its flag is set, so errors appear after the user leaves a field rather
                // than while typing.
                if (v.id == viewccbinding.cardNumberInput.id) {
                    ccInputEditFocusedOnce = true
                } else if (v.id == viewccbinding.nameInput.id) {
                    nameInputEditFocusedOnce = true
                } else if (v.id == viewccbinding.cardExpiryDateInput.id) {
                    ccExpiryDateInputEditFocusedOnce = true
                } else if (v.id == viewccbinding.ccSecurityCodeInput.id) {
                    ccSecurityCodeInputEditFocusedOnce = true
                } else if (v.id == viewccbinding.cvcInput.id) {
                    cvcInputEditEditFocusedOnce = true
                }
                // Validity is re-reported on every focus loss so the listener can follow each
                // field change.
                creditCardDetailsListener.onCreditCardDetailsChanged(inputValid())
            }
        }

    private val onNextOrDoneImeButtonListener =
        TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                creditCardDetailsListener.onCreditCardDetailsChanged(inputValid())
            }
            // Returning false leaves the action unconsumed, so the keyboard still moves focus or
            // closes after validity is reported.
            false
        }

    /**
     * These flags start false and only ever turn true. Nothing resets them, so after changeCard a
     * field visited earlier shows its error straight away.
     */
    private var ccInputEditFocusedOnce = false
    private var ccExpiryDateInputEditFocusedOnce = false

    private var cvcInputEditEditFocusedOnce = false
    private var ccSecurityCodeInputEditFocusedOnce = false
    private var nameInputEditFocusedOnce = false
    /**
     * Updated by the KeyboardVisibility listener registered at the end of init. Read when the back
     * key arrives, to tell whether the soft keyboard is open.
     */
    private var isKeyboardVisible = false

    init {
        // The view model must exist before the observer below is registered. Both the factory and
        // the owner come from the CheckoutActivity context.
        val factory = RepoFactory.createHomeContentSource(context as CheckoutActivity)
        viewModel = ViewModelProvider(context as ViewModelStoreOwner, factory).get(CheckoutViewModel::class.java)

        // Each published card state overwrites the new-card number and name fields, replacing
        // anything typed there.
        viewModel.creditCardState.observe(context as LifecycleOwner, {   card ->

                viewccbinding.cardNumberInput.setText(card.formattedCardNumber)
                viewccbinding.nameInput.setText(card.cardholderName)

                // The expiry is written only when both parts are non-zero. Month 7 is padded to
                // "07" and a four-digit year keeps its last two characters, so a year ending in 31
                // gives "07/31".
                if(card.expiryMonth != 0 && card.expiryYear != 0){

                    var month = card.expiryMonth.toString()
                    month = if (month.length == 2) month else "0$month"

                    val year = card.expiryYear.toString().substring(2)

                    viewccbinding.cardExpiryDateInput.setText("$month/$year")
                }
        })

        // The customer's saved instruments decide the starting layout. A usable saved credit card
        // gives the CVC-only layout; anything else gives the new-card form.
        val customer = BasketManager.getInstance().getCustomer(context)

        if (!customer.getPaymentInstruments().isEmpty()) {
            // checkPaymentInstruments also fills the saved-card layout as a side effect when it
            // finds a usable card.
            mode = checkPaymentInstruments(customer.getPaymentInstruments())

            if (mode == PaymentMode.MODE_SAVED_CARD) {
                viewccbinding.existingCardLayout.visibility = View.VISIBLE
                viewccbinding.noCardsLayout.visibility = View.GONE
                viewccbinding.cvcInput.requestFocus()
                // In saved-card mode only the CVC field gets the validity listeners. The new-card
                // fields get theirs from setUpNewCardLayout.
                viewccbinding.cvcInput.onFocusChangeListener = onCardFocusChangedListener
                viewccbinding.cvcInput.setOnEditorActionListener(onNextOrDoneImeButtonListener)
            } else {
                setUpNewCardLayout()
            }
        } else {
            mode = PaymentMode.MODE_NEW_CARD
            setUpNewCardLayout()
        }

        // Covers every TextInputLayout descendant in both layouts, whichever of them is visible.
        clearErrorOnInput()

        configureRTL()

        // Number and expiry formatting is installed once for the life of the view, whatever the
        // starting mode.
        configureETForCard(viewccbinding.cardNumberInput)
        configureExpiryDateET(viewccbinding.cardExpiryDateInput)

        viewccbinding.cardExpiryDateInput.addExpiryDateFormatter()

        viewccbinding.changeCardButton.setOnClickListener { changeCard() }
        // The end icon of the card number field launches the card scanner.
        viewccbinding.cardNumberLayout.setEndIconOnClickListener { scanCard() }

        KeyboardVisibility.setListener(ContextHelper.asActivity(context)) { isVisible -> isKeyboardVisible = isVisible }
    }

    /**
     * Adds the instrument to the server basket. On success the returned basket is committed
     * straight away and then saved locally. On failure an analytics event is logged and the error
     * goes to responseListener.
     */
    private fun addCardPaymentInstrumentToBasket(
        instrument: PaymentInstrument,
        response: NewCardPayloadResponse?
    ) {
        val basketPaymentInstrumentRequest = BasketPaymentInstrumentRequest.fromPaymentInstrument(instrument)
        compositeDisposable.add(
            BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(context, paymentInstrument = basketPaymentInstrumentRequest)
                .subscribe({ t ->
                    commitOrder(t, instrument)

                    // The commit already uses the returned basket t directly, so it does not
                    // depend on this save.
                    BasketManager.getInstance().saveBasket(context, t)
                }, { throwable ->
                    Analytics.getInstance(context.applicationContext)
                        .logEvent("Credit Card Adding to basket Error")

                    responseListener.onError(throwable)

                })
        )
    }

    /**
     * Sets the basket email from the stored customer email, then commits the order or adds the
     * instrument, like the branch in paymentFlow. The instrument is built before the request from
     * the fields as they are now. The check for an existing card instrument reads the stored
     * basket again once the email call succeeds.
     */
    private fun addEmail(payloadResult: ResultWrapper<NewCardPayloadResponse>?) {
        val token = SecurePrefs.getInstance(context).email
        val response = payloadResult?.value

        val instrument = getPaymentInstrumentForCSEMode(basket,
            response?.worldPayPayloadResponse?.payload)

        compositeDisposable.add(
            BoopiFacadeProvider.getFacade(context).setBasketEmailSingle(token, basket.basket_id)
                .subscribe({

                    if (isThereACreditCardPaymentAlready(basket, cseMode)) {
                        commitOrder(basket, instrument)
                    } else {
                        addCardPaymentInstrumentToBasket(instrument, response)
                    }
                }) { throwable -> responseListener.onError(throwable) }
        )
    }

    /**
     * Switches to the saved-card layout for this instrument and remembers it as
     * savedCardInstrument. The expiry label pads the month, so " 3" becomes "03", and prints the
     * year as a whole number. trim().toInt() throws NumberFormatException if a stored field is not
     * numeric. The CVC is cleared so a code typed for another card is not reused.
     */
    @SuppressLint("DefaultLocale")
    private fun buildCreditCard(instrument: PaymentInstrument) {
        savedCardInstrument = instrument
        val card = instrument.payment_card

        viewccbinding.noCardsLayout.visibility = View.GONE
        viewccbinding.existingCardLayout.visibility = View.VISIBLE

        viewccbinding.maskedCardLabel.text = card.maskedCardLabel()

        viewccbinding.creditCardIcon.setImageResource(CreditCardPaymentHelper.getImageResourceIdForCard(card.card_type))
        viewccbinding.cardHolderNameLabel.text = card.holder
        viewccbinding.cardExpiryLabel.text = String.format("%02d/%d",
                card.expiration_month.trim().toInt(),
                card.expiration_year.trim().toInt())
        viewccbinding.cvcInput.setText(null)
        viewccbinding.cvcInput.requestFocus()
    }

    /**
     * Reports the form invalid, subscribes to the checkout payment instrument, then opens the
     * wallet screen with the current saved instrument id. Clearing cardCompositeDisposable inside
     * the callback means only the first emission is handled. A null instrument switches to the
     * new-card form; otherwise the chosen card is shown.
     */
    private fun changeCard() {
        cardCompositeDisposable.clear()
        creditCardDetailsListener.onCreditCardDetailsChanged(false)

        cardCompositeDisposable.add(
            BasketManager.getInstance().getCheckoutPaymentInstrument()
                .subscribeOn(
                    Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { instrumentResponseWrapper ->
                    cardCompositeDisposable.clear()

                    if (instrumentResponseWrapper.paymentInstrument == null) {
                        mode = PaymentMode.MODE_NEW_CARD
                        setUpNewCardLayout()
                    } else {
                        mode = PaymentMode.MODE_SAVED_CARD
                        buildCreditCard(instrumentResponseWrapper.paymentInstrument)
                    }
                }
        )

        val intent = ProfileSectionHolderActivity.createIntentWithPayload(
            context,
            "wallet",
            savedCardInstrument?.payment_instrument_id
        )
        context.startActivity(intent)
    }

    /**
     * Picks the first instrument whose method id is CREDIT_CARD or ADYEN_CREDIT_CARD and that
     * PaymentInstrument.isValid accepts; other methods are skipped even if listed first. Besides
     * returning the mode, it stores it in mode and updates the layouts.
     */
    private fun checkPaymentInstruments(list: List<PaymentInstrument>): PaymentMode {

        val firstInstrument =
            list.firstOrNull {

                (it.payment_method_id == "CREDIT_CARD" ||

                        it.payment_method_id == "ADYEN_CREDIT_CARD")

                        && PaymentInstrument.isValid(
                    it,
                    context
                )
            }

        firstInstrument?.let {
            buildCreditCard(it)
            mode = PaymentMode.MODE_SAVED_CARD
        } ?: run {
            mode = PaymentMode.MODE_NEW_CARD
            viewccbinding.noCardsLayout.visibility = View.VISIBLE
        }

        return mode
    }

    private fun clearErrorOnInput() {

        val listOfView = ArrayList<TextInputLayout>()

        // descendants walks the whole subtree, so nested TextInputLayouts are found too. They are
        // collected first and then each gets clearErrorOnInput.
        descendants.forEach {
            if (it is TextInputLayout)
                listOfView.add(it)
        }

        listOfView.forEach {
            it.clearErrorOnInput()
        }
    }

    /**
     * Commits the basket as an order. The isForterEnabled config flag decides whether the order
     * JSON first goes through doForterFraudCheck or straight to handleOrder. Failures are logged
     * and reported to responseListener.
     */
    private fun commitOrder(basket: Basket, instrument: PaymentInstrument) {
        compositeDisposable.add(
            BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id)
                .subscribe({ jsonObject ->
                    if (CountryCache.getAppConfig(context).isForterEnabled) {
                        doForterFraudCheck(instrument, jsonObject)
                    } else {
                        handleOrder(jsonObject, instrument)
                    }
                }, { throwable ->
                    Analytics.getInstance(context.applicationContext)
                        .logEvent("Error committing order")

                    responseListener.onError(throwable)
                })
        )
    }

    private fun configureETForCard(text: EditText) {

        val cardNumberTextWatcher = CardNumberTextWatcher(text)

        text.addTextChangedListener(cardNumberTextWatcher)

        // The helper watcher is given the same CardNumberTextWatcher instance as the line above,
        // together with the card icon and the security code input.
        text.addTextChangedListener(CreditCardPaymentHelper.getTextWatcherForCreditCard(
                viewccbinding.cardIcon, cardNumberTextWatcher,

                viewccbinding.ccSecurityCodeInput))
    }

    private fun configureExpiryDateET(text: EditText) {
        val expiryTextWatcher = ExpiryDateTextWatcher(text)

        text.addTextChangedListener(expiryTextWatcher)
    }

    /**
     * Wraps the 3DS step in a Maybe. On subscription it launches ThreeDeeSecureActivity from the
     * hosting activity with request code 3, then completes without a value. An emitter already
     * disposed launches nothing. Because no value is emitted, the success and error consumers in
     * processPaymentUsing3DS do not run for the 3DS cases.
     */
    private fun create3dsMaybe(ds: ThreeDS, response: OrderResponse): Maybe<OrderResponse> {

        return Maybe.create<OrderResponse> { emitter ->
            if (emitter.isDisposed()) {
                return@create
            }

            val intent = ThreeDeeSecureActivity.createIntent(context, ds, response)

            ContextHelper.getActivityFromView(this@CreditCardPaymentView).startActivityForResult(intent,
                3)

            emitter.onComplete()
        }

    }

    /**
     * Only WORLDPAY encrypts here. The !! throws if no encrypted data came back, and pay() catches
     * that. In ADYEN mode the payload stays empty, so the flow takes the no-payload path and
     * generateFinalPaymentInstrument adds the Adyen fields later.
     */
    private fun createNewPaymentInstrument(body: CardBody) {
        var wpEncryptedData: String = ""

        if (cseMode == CSEMode.WORLDPAY) {
            val newWorldPayCartPayload = NewWorldPayCardPayload.build(body)

            wpEncryptedData = newWorldPayCartPayload.wpEncryptedData!!
        }

        prepareCardForPaymentFlow(wpEncryptedData)
    }

    /**
     * Describes the card for the fraud check, from the form for a new card or from the saved
     * instrument otherwise. It sends this with the basket and the parsed order, and continues to
     * handleOrder only when the check passes. A failed check reports "Payment Declined".
     */
    private fun doForterFraudCheck(instrument: PaymentInstrument, json: JsonObject) {
        try {
            val creditCard: CreditCard

            if (mode == PaymentMode.MODE_NEW_CARD) {
                val length = StringFormatter.removeSpaces(cardNumber).length

                // Spaces are removed before slicing, so the bin is the first six digits and
                // lastFour the final four. The two-digit year yy is sent as 20yy.
                val bin = StringFormatter.removeSpaces(cardNumber).substring(0, 6)
                val cardType = CreditCardPaymentHelper.getCardTypeForCardNumber(cardNumber).cardTypeName

                val expirationMonth =

                    expiryMonth
                val expirationYear = (Integer.parseInt(expiryYear) + 2000).toString()

                val lastFour = StringFormatter.removeSpaces(cardNumber).substring(length - 4, length)
                val cardHolderName =

                    cardHolderName

                creditCard =  CreditCard(bin, null,
                    cardType, expirationMonth, expirationYear, lastFour,
                    cardHolderName, VerificationResults())

            } else {

                // A saved card is described by its token and the last four characters of its
                // masked number, with no bin.
                val token = instrument.payment_card.credit_card_token
                val cardType = instrument.payment_card.card_type
                val expirationMonth = instrument.payment_card.formattedExpiryMonth
                val expirationYear = instrument.payment_card.expiration_year.toString()

                val maskedNumber = instrument.payment_card.masked_number
                val lastFour = maskedNumber.substring(

                    instrument.payment_card.masked_number.length - 4, instrument.payment_card.masked_number.length)
                val cardHolderName = instrument.payment_card.holder

                 creditCard = CreditCard(null, token,
                    cardType, expirationMonth, expirationYear, lastFour,
                    cardHolderName, VerificationResults())
            }

            val orderResponse = Gson().fromJson(json.toString(), OrderResponse::class.java)

            compositeDisposable.add(
                BoopiFacadeProvider.getFacade(context).runForterCheck(

                    ForterFraudCheckBody(basket, context, orderResponse, mode == PaymentMode.MODE_NEW_CARD,
                        creditCard), orderResponse.order_no
                ).subscribe( { response ->

                    if (response.isForterCheckSuccessful()) {
                        handleOrder(json, instrument)
                    } else {
                        responseListener.onError(Throwable("Payment Declined"))
                    }
                }) { throwable ->
                    Analytics.getInstance(context.applicationContext)
                        .logEvent("Fraud Check Failure")

                    responseListener.onError(throwable)
                }
            )
        } catch (e: NullPointerException) {
            Analytics.getInstance(context.applicationContext)
                .logEvent("Fraud Check Failure")

            responseListener.onError(Throwable("Card type is null"))
        }
    }

    /**
     * Converts the instrument with fromPaymentInstrument, then adds fields by mode. A WorldPay
     * saved card gets the typed CVC and the saved instrument id. An Adyen new card gets fields
     * built from card, the number and the holder. An Adyen saved card gets the CVC, the saved
     * instrument and the holder label. A WorldPay new card is returned as converted, its encrypted
     * data having been set on the instrument before.
     */
    private fun generateFinalPaymentInstrument(instrument: PaymentInstrument): PaymentInstrumentForCompleteOrderNewCard {

        val newCard = PaymentInstrumentForCompleteOrderNewCard.fromPaymentInstrument(instrument)

        if (cseMode == CSEMode.WORLDPAY && mode == PaymentMode.MODE_SAVED_CARD) {

            newCard.payment_card?.security_code = securityCodeForSavedCard

            newCard.customer_payment_instrument_id = savedCardInstrument?.payment_instrument_id

        }

        if (cseMode == CSEMode.ADYEN) {
            when (mode) {
                PaymentMode.MODE_NEW_CARD ->

                   newCard.addAdyenNewCardParams(card, cardNumber, cardHolderName, adyenKey)

                PaymentMode.MODE_SAVED_CARD -> {
                    newCard.addAdyenExistingCardParams(securityCodeForSavedCard, savedCardInstrument, cardHolderNameForSavedCard, adyenKey)

                }
            }
        }

        return newCard

    }

    /**
     * Read from BasketManager on every access, so each use sees the basket stored at that moment,
     * including baskets saved by earlier callbacks.
     */
    private val basket: Basket
        get() = BasketManager.getInstance().getBasket(context)

    private val cardHolderName: String
        get() = viewccbinding.nameInput.text.toString()

    private val cardHolderNameForSavedCard: String
        get() = viewccbinding.cardHolderNameLabel.text.toString()

    private val customer: Customer
        get() = BasketManager.getInstance().getCustomer(context)

    /**
     * Both parts split on "/": "07/31" gives month "07" and year "31". Text without a slash gives
     * the whole text as month and an empty year.
     */
    private val expiryMonth: String
        get() = expiryToValidate.split("/").getOrNull(0) ?: ""

    private val expiryToValidate: String
        get() = viewccbinding.cardExpiryDateInput.text.toString()

    private val expiryYear: String
        get() = expiryToValidate.split("/").getOrNull(1) ?: ""


    /**
     * Builds the instrument for the current CSE mode and payment mode. A new card gets a fresh
     * instrument whose card type comes from the typed number. A saved card reuses the
     * savedCardInstrument object itself, so the fields set below are written onto it, or onto an
     * empty instrument if none was saved.
     */
    private fun getPaymentInstrumentForCSEMode(basket: Basket, encryptedPayload: String? = null): PaymentInstrument {
        val instrument: PaymentInstrument

        when (cseMode) {
            CSEMode.WORLDPAY -> {
                instrument = when (mode) {
                    PaymentMode.MODE_NEW_CARD -> {
                        val newInstrument = PaymentInstrument()
                        val card = PaymentInstrument.PaymentCard()
                        card.setCardType(CreditCardPaymentHelper.getCardTypeForCardNumber(
                            cardNumber))
                        // A missing payload is stored as an empty string.
                        newInstrument.c_wpEncryptedData = encryptedPayload ?: ""
                        newInstrument.payment_card = card
                        newInstrument
                    }
                    PaymentMode.MODE_SAVED_CARD ->
                        savedCardInstrument ?: PaymentInstrument()
                }

                instrument.amount = basket.orderTotalMinusGiftCertificates

                instrument.c_WorldPayMID = CountryCache.getAppConfig(
                    context).worldPayMerchantId

                // Each override whose currency equals the basket currency replaces the MID, so
                // when several match the last one wins. With no match the default merchant id
                // stays.
                CountryCache.getAppConfig(
                    context).midOverrides.forEach { override ->
                    if (basket.currency == override?.currency) {
                        instrument.c_WorldPayMID = override.mid
                    }
                }

                instrument.payment_method_id = "CREDIT_CARD"
            }

            CSEMode.ADYEN -> {
                instrument = when (mode) {
                    PaymentMode.MODE_NEW_CARD -> {
                        val newInstrument = PaymentInstrument()
                        newInstrument.payment_method_id = "ADYEN_CREDIT_CARD"
                        val card = PaymentInstrument.PaymentCard()
                        card.setCardType(CreditCardPaymentHelper.getCardTypeForCardNumber(
                            cardNumber))
                        newInstrument.payment_card = card
                        newInstrument
                    }
                    PaymentMode.MODE_SAVED_CARD -> savedCardInstrument ?: PaymentInstrument()
                }

                instrument.amount = basket.orderTotalMinusGiftCertificates
                // Set after the when so that saved instruments also carry the Adyen method id.
                instrument.payment_method_id = "ADYEN_CREDIT_CARD"
            }
        }

        return instrument
    }

    /**
     * Built fresh from the current fields on each read, with "20" put before the two-digit year.
     * It is passed as the card for the Adyen new-card parameters.
     */
    val card: Card
        get() = Card.Builder()
            .setNumber(cardNumber)
            .setExpiryMonth(expiryMonth)
            .setExpiryYear("20$expiryYear")
            .setSecurityCode(securityCode)
            .build()

    /**
     * Raw field text, which may contain spaces; callers strip them where digits alone are needed.
     */
    val cardNumber: String
        get() = viewccbinding.cardNumberInput.text.toString()
    private val savedCardNumber: String
        get() = viewccbinding.maskedCardLabel.text.toString()
    private val savedExpiry: String
        get() = viewccbinding.cardExpiryLabel.text.toString()
    private val securityCode: String
        get() = viewccbinding.ccSecurityCodeInput.text.toString()
    private val securityCodeForSavedCard: String
        get() = viewccbinding.cvcInput.text.toString()

    /**
     * Parses the committed order JSON. An internal order goes to the view model with a Card and
     * the typed holder name, and the confirmation details are stored. The Card holds all new-card
     * fields, or only the CVC for a saved card. Any other order is completed through
     * handleSFCCorder.
     */
    private fun handleOrder(orderResult: JsonObject, instrument: PaymentInstrument) {

        val orderResponse = Gson().fromJson(orderResult.toString(), OrderResponse::class.java)

        if (orderResponse.isInternalOrder()) {

            val internalCard = if (instrument.isNewCard) {
                Card.Builder()
                    .setNumber(cardNumber)
                    .setExpiryMonth(expiryMonth)
                    .setExpiryYear("20$expiryYear")
                    .setSecurityCode(securityCode)
                    .build()
            }

            else   {
                Card.Builder()
                    .setSecurityCode(securityCodeForSavedCard)
                    .build()
            }

            viewModel.handleInternalCreditCardOrder(orderResponse.order_no, orderResult, instrument, internalCard, cardHolderName)

            storeCardDetailsForConfirmationScreen()

        } else {
            handleSFCCorder(orderResponse, instrument)
        }

    }

    /**
     * Completes the order with the final instrument, the order number and the id of the order's
     * credit card instrument. On success the stored basket's instruments are replaced by those in
     * the result before saving. The authorization status then decides the next step in
     * processPaymentUsing3DS.
     */
    private fun handleSFCCorder(orderResponse: OrderResponse, instrument: PaymentInstrument) {
        compositeDisposable.add(BoopiFacadeProvider.getFacade(context).completeNewCardOrder(
            generateFinalPaymentInstrument(instrument), orderResponse.order_no,

            orderResponse.getCreditCardPaymentInstrument().payment_instrument_id)
            .subscribe({ result: OrderResponse ->
                BasketManager.getInstance().saveBasket(context,
                    basket.also {
                        it.payment_instruments = ArrayList(result.payment_instruments)
                    })

                processPaymentUsing3DS(result)
            }) { throwable ->
                Analytics.getInstance(context.applicationContext)
                    .logEvent("Completing order Failure")

                responseListener.onError(throwable)
            })
    }

    /**
     * A non-empty payload is wrapped as a successful WorldPay payload response before entering
     * paymentFlow. An empty one enters without a result, which leaves the WorldPay encrypted data
     * empty.
     */
    private fun prepareCardForPaymentFlow(encryptedPayload: String) {
        if (encryptedPayload.isNotEmpty()) {

            val newCardPayloadResponse =
                NewCardPayloadResponse(WorldPayPayloadResponse(true, encryptedPayload))

            val resultWrapper = ResultWrapperFactory.create(newCardPayloadResponse)

            paymentFlow(resultWrapper)
        } else {
            paymentFlow()
        }
    }

    private fun paymentFlow(payloadResult: ResultWrapper<NewCardPayloadResponse>? = null) {

        val response = payloadResult?.value

        val instrument: PaymentInstrument = getPaymentInstrumentForCSEMode(basket,
            response?.worldPayPayloadResponse?.payload)

        // Baskets with gift certificates or store credit skip the email step. Other baskets set
        // the email first in addEmail, which then makes the same choice between committing
        // directly and adding the instrument.
        if (basket.containsGiftCertificates() || basket.containsStoreCredit()) {
            if (isThereACreditCardPaymentAlready(
                    basket, cseMode)) {
                commitOrder(basket, instrument)
            } else {
                addCardPaymentInstrumentToBasket(instrument, response)
            }
        } else {
            addEmail(payloadResult)
        }
    }

    /**
     * Uses the first credit card instrument of the completed order. Confirmation details and the
     * view model's order and basket are stored before branching on the authorization code. "OK"
     * completes the order through the view model. The two 3DS codes launch ThreeDeeSecureActivity
     * with the converted status message. Any other code goes to viewModel.paymentError with the
     * code as its message. Without a credit card instrument the error goes to responseListener
     * instead.
     */
    private fun processPaymentUsing3DS(response: OrderResponse) {
        val instrument = response.payment_instruments?.firstOrNull{ it.isCreditCard() }

        instrument?.let { creditCardInstrument ->

            val status = creditCardInstrument.authorization_status

            storeCardDetailsForConfirmationScreen()

            viewModel.orderResponse = response
            viewModel.basket = basket

            compositeDisposable.add(when (status?.code) {
                "OK" -> Maybe.just(response)

                "WP_3DS_REQUIRED" ->
                    create3dsMaybe(
                        ThreeDS.WorldPayThreeDS.convert(status.message),
                        response
                    )

                "ADYEN_3DS_REQUIRED" ->
                    create3dsMaybe(
                        ThreeDS.AdyenThreeDS.convert(status.message),
                        response
                    )

                else -> Maybe.error(Throwable(status.code))

            }.subscribe({ success ->
                viewModel.completeCreditCardOrder()

            }, { throwable ->
                viewModel.paymentError(throwable)

            }))

        } ?: run {
            responseListener.onError(Throwable("Card payment instrument is null"))
        }
    }

    /**
     * Starts the card scanner from the hosting activity with request code 4, so the result is
     * delivered to that activity, not to this view.
     */
    private fun scanCard() {
        val activity = ContextHelper.getActivityFromView(this@CreditCardPaymentView)
        val scanIntent = Intent(activity, CardIOActivity::class.java)

        scanIntent.putExtra("io.card.payment.useCardIOLogo", true)

        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)

        activity
            .startActivityForResult(
            scanIntent,
            4
        )
    }

    /**
     * Shows the new-card form, focuses the number field and connects the four new-card fields to
     * the focus and IME listeners that re-report validity.
     */
    private fun setUpNewCardLayout() {
        viewccbinding.existingCardLayout.visibility = View.GONE
        viewccbinding.noCardsLayout.visibility = View.VISIBLE

        viewccbinding.cardNumberInput.requestFocus()

        viewccbinding.cardNumberInput.onFocusChangeListener = onCardFocusChangedListener
        viewccbinding.cardNumberInput.setOnEditorActionListener(onNextOrDoneImeButtonListener)

        viewccbinding.nameInput.onFocusChangeListener = onCardFocusChangedListener
        viewccbinding.nameInput.setOnEditorActionListener(onNextOrDoneImeButtonListener)

        viewccbinding.cardExpiryDateInput.onFocusChangeListener = onCardFocusChangedListener
        viewccbinding.cardExpiryDateInput.setOnEditorActionListener(onNextOrDoneImeButtonListener)

        viewccbinding.ccSecurityCodeInput.onFocusChangeListener = onCardFocusChangedListener
        viewccbinding.ccSecurityCodeInput.setOnEditorActionListener(onNextOrDoneImeButtonListener)
    }

    /**
     * Gives the confirmation screen a masked number, the expiry and the holder. When the number
     * field holds more than four characters, its last four follow a masked prefix: "XXXX XXXX XXXX
     * " when BrandUtils.isLanvetro(), otherwise "**** **** **** ". So text ending in 1234 gives
     * "**** **** **** 1234". Otherwise the saved card's labels are used.
     */
    private fun storeCardDetailsForConfirmationScreen() {

        if (cardNumber.isNotEmpty() && cardNumber.length > 4) {
            val brandedCardNumber = if (BrandUtils.isLanvetro()) {
                val last = cardNumber.substring(cardNumber.length - 4, cardNumber.length)
                "XXXX XXXX XXXX $last"
            } else {
                val last = cardNumber.substring(cardNumber.length - 4, cardNumber.length)
                "**** **** **** $last"
            }
            (context as CheckoutActivity).setCardDetails(brandedCardNumber, expiryToValidate,
                cardHolderName)
        } else {
            (context as CheckoutActivity).setCardDetails(savedCardNumber, savedExpiry,
                cardHolderNameForSavedCard)
        }
    }

    /**
     * Checks number, holder name, expiry and security code in that order and returns at the first
     * failure, so only that field gets an error. Setting the error text turns the error on. The
     * isErrorEnabled line after it then keeps the error visible only if the field has been left
     * once.
     */
    private fun validCreditCardDetails(): Boolean {

        val valid = PaymentInputValidator.validCardNumber(cardNumber)

        if (!valid) {
            viewccbinding.cardNumberLayout.apply {
                error = context.getString(R.string.card_payment_wrong_number)
                isErrorEnabled = ccInputEditFocusedOnce
            }
            return false
        }

        if (!TextUtils.isEmpty(cardHolderName)) {

        } else {
            viewccbinding.nameLayout.apply {
                error = context.getString(R.string.card_payment_wrong_cardholder_name)
                isErrorEnabled = nameInputEditFocusedOnce
            }
            return false
        }

        if (PaymentInputValidator.validExpiry(expiryToValidate)) {

        } else {
            viewccbinding.expiryDateLayout.apply {
                error = context.getString(R.string.card_payment_wrong_expiry_date)
                isErrorEnabled = ccExpiryDateInputEditFocusedOnce
            }
            return false
        }

        // The security code check also needs a valid card number, as validSecurityCode tests both.
        if (PaymentInputValidator.validSecurityCode(securityCode, cardNumber)) {

        } else {
            viewccbinding.securityCodeLayout.apply {
                error = context.getString(R.string.card_payment_wrong_security_code)
                isErrorEnabled = ccSecurityCodeInputEditFocusedOnce
            }
            return false
        }
        return true
    }

    /**
     * Applies TextViewUtils.alignToEnd to the holder label and to the five inputs across both
     * layouts; init calls it.
     */
    fun configureRTL() {
        TextViewUtils.alignToEnd(viewccbinding.cardHolderNameLabel)
        TextViewUtils.alignToEnd(viewccbinding.nameInput)
        TextViewUtils.alignToEnd(viewccbinding.cardNumberInput)
        TextViewUtils.alignToEnd(viewccbinding.cardExpiryDateInput)
        TextViewUtils.alignToEnd(viewccbinding.ccSecurityCodeInput)
        TextViewUtils.alignToEnd(viewccbinding.cvcInput)
    }

    /**
     * A back press while the soft keyboard is visible brings no focus change, so validity is
     * re-reported here. The event is always passed on.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && isKeyboardVisible) {
            creditCardDetailsListener.onCreditCardDetailsChanged(inputValid())
        }

        return super.dispatchKeyEventPreIme(event)
    }

    override fun inputValid(): Boolean {
        return when (mode) {
            PaymentMode.MODE_NEW_CARD -> {
                validCreditCardDetails()
            }
            PaymentMode.MODE_SAVED_CARD -> {
                // Saved-card mode accepts any CVC of 3 or 4 characters. The error appears only
                // after the CVC field has lost focus once, and it is not cleared here when the
                // code becomes valid.
                val cvcValid = (viewccbinding.cvcInput.text?.length == 3) || (viewccbinding.cvcInput.text?.length == 4)
                if (!cvcValid && cvcInputEditEditFocusedOnce) {
                    viewccbinding.cvcLayout.apply {
                        isErrorEnabled = true
                        error = this@CreditCardPaymentView.context.getString(R.string.error_message_wrong_cvc)
                    }
                }
                cvcValid
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Hiding a hardware keyboard re-reports validity, as the soft-keyboard back press does.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES || newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            creditCardDetailsListener.onCreditCardDetailsChanged(inputValid())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes pending requests but keeps both containers usable, so requests added
        // later still run.
        compositeDisposable.clear()
        cardCompositeDisposable.clear()
    }

    /**
     * Stores the listener, shows loading and updates the activity's total before branching. For a
     * new card the view model keeps the save-card choice and the card body. An exception thrown
     * synchronously while encrypting or starting the flow goes to onError; failures inside the
     * request chains arrive through their own error callbacks. A saved card goes straight to
     * paymentFlow.
     */
    override fun pay(listener: PaymentListener) {

        responseListener = listener
        listener.onLoadingChanged(true)

        val cardBody = CardBody(
            cardHolderName,
            cardNumber, expiryMonth, expiryYear, securityCode)

        (((context as CheckoutActivity))).updateTotalAmount(basket.orderTotalMinusGiftCertificates)

        when (mode) {
            PaymentMode.MODE_NEW_CARD -> {
                viewModel.saveCard = viewccbinding.saveCardCheckBox.isChecked
                viewModel.newCard = cardBody

                try {
                    createNewPaymentInstrument(cardBody)
                } catch (e: java.lang.Exception) {
                    listener.onError(e)
                }
            }
            PaymentMode.MODE_SAVED_CARD ->
                paymentFlow()
        }
    }

    /**
     * Whether the user pays with a stored card and only its CVC, or types a new card.
     */
    enum class PaymentMode {
        MODE_NEW_CARD,
        MODE_SAVED_CARD
    }

    /**
     * Which card encryption and instrument format the view uses, as returned by
     * CreditCardPaymentHelper.getPaymentType.
     */
    enum class CSEMode {
        WORLDPAY,
        ADYEN
    }
}
