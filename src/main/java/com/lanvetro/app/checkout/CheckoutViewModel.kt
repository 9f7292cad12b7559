/*
 * Runs checkout payment for cards, Google Pay and WorldPay, with each repository call being an Rx
 * subscription kept in compositeDisposable and each result published through LiveData. For a card,
 * handleInternalCreditCardOrder gets payment instructions and sendCardDetailsToMars posts the
 * encrypted card. onMarsResponse then routes on the returned action string to the 3DS, success or
 * error outputs, and on3ds2action feeds 3DS results back into that same dispatch. The
 * check3dsPending flag is shared by these steps to mark an open 3DS step. The lateinit fields must
 * be assigned before any method reads them.
 */
package com.lanvetro.app.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.checkout.CardPaymentHandler
import app.checkout.MarsPaymentRepo
import app.checkout.OrderPaymentCoordinator

import com.adyen.checkout.components.ActionComponentData
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.SavedPaymentCard
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.google.android.gms.wallet.PaymentData
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.Card

import io.card.payment.CreditCard

import app.checkout2.Resource

import kotlinx.coroutines.launch

import pricing.PricingPolicyStore

import base.BaseViewModel

import logging.CrashLogger

class CheckoutViewModel(
        private val marsRepo: MarsPaymentRepo,
        private val cardRepo: CardPaymentHandler,
        private val assetRepo: ContentAssetRepo,
        private val checkoutRepo: OrderPaymentCoordinator
) : BaseViewModel() {

    /**
     * Set by handleInternalCreditCardOrder or makeGooglePayPayment and read by on3ds2action;
     * reading it before either has run throws UninitializedPropertyAccessException.
     */
    lateinit var orderNumber: String
    lateinit var order: JsonObject

    /**
     * Set true by onMarsResponse for a 3DS2 challenge or either redirect, and cleared on success,
     * by on3ds2action and by check3dsProgress.
     */
    var check3dsPending: Boolean = false

    var redirectUrl: String? = null

    /**
     * Read by saveCardIfNeeded once the order completes; when true, newCard must already be
     * assigned.
     */
    var saveCard: Boolean = false

    /** The payment method tag the customer picked on the payment step; null until one is picked. */
    var paymentMethod: String? = null

    /**
     * Only read by saveCardIfNeeded; the local newCard built in sendCardDetailsToMars shadows this
     * field and does not assign it.
     */
    lateinit var newCard: CardBody

    /**
     * Replaced after each gift-certificate step in completeCreditCardOrder, so every step works
     * from the previous step's response.
     */
    lateinit var orderResponse: OrderResponse
    lateinit var basket: Basket

    //Livedata properties
    val challengeAction = MutableLiveData<JsonObject>()
    val redirectAction = MutableLiveData<JsonObject>()

    val redirectUrlState = MutableLiveData<String>()
    val errorState = MutableLiveData<Resource<Throwable?>>()
    val paymentSuccess = MutableLiveData<Boolean>()
    val orderCompleted = MutableLiveData<Boolean>()
    val basketState = MutableLiveData<Resource<Basket>>()
    val observableState = MutableLiveData<ObservableState>()
    val creditCardState = MutableLiveData<CreditCard>()
    val pricingPolicyState = MutableLiveData<Resource<ContentAssetResult>>()

    /**
     * Evaluated once, when the view model is constructed.
     */
    val walletAvailable: Boolean = checkoutRepo.isMenaCustomer()

    /**
     * A 3DS step still pending when this runs is treated as cancelled. The flag is cleared first,
     * so a second call does nothing, and paymentError(null) reloads the basket and posts an error
     * with no throwable.
     */
    fun check3dsProgress() {
        viewModelScope.launch {
            if (check3dsPending) {
                check3dsPending = false
                paymentError(null)
                observableState.value = ObservableState.THREEDEE_CANCELLED
            }
        }
    }

    /**
     * Recursive function to complete orders for jigsaw cards
     * Completes the order for each voucher in turn; once none are left, saves the card if needed and
     * marks the order as completed
     **/
    fun completeCreditCardOrder(voucherIndex: Int = 0) {
        viewModelScope.launch {
            when {
                // With two jigsaw cards, indices 0 and 1 each complete a step and index 2 falls
                // through to the else branch; with none, index 0 goes straight there.
                basket.jigsawCards.isNotEmpty() && voucherIndex < basket.jigsawCards.size -> {
                    compositeDisposable.add(cardRepo.completeGiftCertOrder(orderResponse, basket, voucherIndex)
                            .subscribe({ resp ->
                                orderResponse = resp
                                // The next index starts only from this success callback, so the
                                // steps run strictly one after another, and an error stops the
                                // chain.
                                completeCreditCardOrder(voucherIndex + 1)
                            }, { err -> errorState.postValue(Resource(err)) }))
                }

                else -> {
                    // saveCardIfNeeded launches its own coroutine, so orderCompleted is posted
                    // without waiting for the card to be saved.
                    saveCardIfNeeded()
                    orderCompleted.postValue(true)
                }
            }
        }
    }

    /**
     * Returns a new LiveData on each call; it receives the body of the content asset for the
     * slot's first id, and stays empty when the slot has no ids or either fetch fails, since
     * errors are only logged.
     */
    fun loadTermsUpdate(): LiveData<String> {
        val result = MutableLiveData<String>()
        compositeDisposable.add(assetRepo.fetchSlot("app-checkout-payment-termsupdate-global")
                .subscribe({
                    val ids = it.slotIds
                    if (!ids.isNullOrEmpty()) {
                        compositeDisposable.add(assetRepo.fetchContentAsset(ids.first())
                                .subscribe({ asset ->
                                    result.value = asset.c_body
                                }, { err -> CrashLogger.log(err) }))
                    }
                }, { err -> CrashLogger.log(err) }))
        return result
    }

    /**
     * Relies on orderResponse set by makeGooglePayPayment.
     */
    fun finishGooglePayPayment(paymentData: PaymentData) {
        viewModelScope.launch {
            compositeDisposable.add(checkoutRepo.handleGooglePaymentData(paymentData, orderResponse)
                    .subscribe({
                        observableState.value = ObservableState.PAYMENT_COMPLETED
                    }, {
                        errorState.value = Resource(it)
                    }))
        }
    }

    fun getPricingPolicy() {
        viewModelScope.launch {
            // A stored policy is reused; only when none is stored is it fetched and stored
            if (PricingPolicyStore.load() != null) {
                // A stored policy with empty c_JSONData emits nothing and, being stored, is never
                // refetched here.
                PricingPolicyStore.load()?.let {
                    if (!it.c_JSONData.isNullOrEmpty()) {
                        pricingPolicyState.value = Resource(it)
                    }
                }
            } else {
                compositeDisposable.add(assetRepo.fetchPricingInfo().subscribe({ result ->
                    if (!result.c_JSONData.isNullOrEmpty()) {
                        PricingPolicyStore.store(result)
                        pricingPolicyState.value = Resource(result)
                    }
                }, { err ->
                    CrashLogger.log(err)
                }))
            }
        }
    }

    fun handleInternalCreditCardOrder(orderNumber: String, order: JsonObject,
                                      initialPaymentInstrument: PaymentInstrument, cardData: Card, cardHolderName: String?) {
        // Stored before launching so that on3ds2action can later submit details under this order
        // number.
        this.orderNumber = orderNumber
        this.order = order

        viewModelScope.launch {
            compositeDisposable.add(marsRepo.createPaymentInstructions(order).subscribe({ pi ->
                val instruction = pi.getValue(pi.keys.first())
                if (instruction.action == "POST_CC_DETAILS") {
                    sendCardDetailsToMars(instruction.url, initialPaymentInstrument, cardData, cardHolderName)
                } else {
                    // Any other action counts as failure with no throwable, so observers get an
                    // error with a null cause.
                    paymentError(null)
                }
            }, { err -> paymentError(err) }))
        }
    }

    fun handleWorldPayMethodResponse() {
        viewModelScope.launch {
            observableState.postValue(ObservableState.PAYMENT_COMPLETED)
        }
    }

    /**
     * Stores the order number and response, then emits basketState, so observers know
     * orderResponse is ready for finishGooglePayPayment.
     */
    fun makeGooglePayPayment(basket: Basket) {
        viewModelScope.launch {
            compositeDisposable.add(checkoutRepo.fetchOrderByTokenAndBasket(basket)
                    .subscribe({
                        orderNumber = it.order_no
                        orderResponse = it
                        basketState.value = Resource(basket)
                    }, {
                        errorState.value = Resource(it)
                    }))
        }
    }

    fun on3ds2action(data: ActionComponentData) {
        viewModelScope.launch {
            // Cleared before submitting, so check3dsProgress does not report a cancellation while
            // this submission is running.
            check3dsPending = false

            // The component's details are converted to a Gson JsonObject by parsing their string
            // form.
            val obj = JsonParser.parseString(data.details.toString()).asJsonObject
            compositeDisposable.add(marsRepo.submitPaymentDetails(orderNumber, obj)
                    .subscribe({ resp ->
                        onMarsResponse(resp)
                    }, { err ->
                        paymentError(err)
                    }))
        }
    }

    /**
     * Dispatches on the action string; only the challenge and both redirect actions leave
     * check3dsPending true, while a fingerprint request reuses challengeAction without changing
     * the flag.
     */
    private fun onMarsResponse(result: MarsPaymentResult) {
        viewModelScope.launch {
            when (result.action) {
                "3DS2_CHALLENGE" -> {
                    check3dsPending = true
                    challengeAction.postValue(result.action3ds!!)
                }
                "3DS1_REDIRECT" -> {
                    check3dsPending = true
                    redirectAction.postValue(result.action3ds!!)
                }
                "PAYMENT_SUCCESSFUL" -> {
                    check3dsPending = false
                    paymentSuccess.postValue(true)
                }
                "3DS2_FINGERPRINT" -> {
                    challengeAction.postValue(result.action3ds!!)
                }
                "PAYMENT_REFUSED", "PAYMENT_ERROR" -> {
                    // Refused and error responses both become a Throwable whose message is the
                    // action string.
                    paymentError(Throwable(result.action))
                }
                "3DS_REDIRECT" -> {
                    check3dsPending = true
                    redirectUrlState.postValue(result.redirectUrl.toString())
                }
                else -> {
                    paymentError(Throwable("UNKNOWN ACTION: " + result.action))
                }
            }
        }
    }

    /**
     * Logs a non-null cause and reloads the basket without payment instruments. It then posts t
     * (possibly null) if the reload succeeds, or the reload's own error instead of t if the reload
     * fails.
     */
    fun paymentError(t: Throwable?) {
        viewModelScope.launch {
            t?.let { CrashLogger.log(it) }
            compositeDisposable.add(marsRepo.fetchBasketWithoutPaymentInstruments()
                    .subscribe({
                        errorState.postValue(Resource(t))
                    }, {
                        errorState.postValue(Resource(it))
                    }))
        }
    }

    fun releaseResources() {
    }

    /** Drops the order-scoped choices once an order is confirmed, so the next order starts clean. */
    fun clearOrder() {
        saveCard = false
        redirectUrl = null
        paymentMethod = null
    }

    /** The order being paid, logged with a posted error; null before any order is made. */
    val errorContext: String?
        get() = if (::orderNumber.isInitialized) orderNumber else null

    /**
     * Submits newCard only when saveCard is true, inside a coroutine of its own.
     */
    fun saveCardIfNeeded() {
        viewModelScope.launch {
            if (saveCard) cardRepo.submitNewCard(newCard)
        }
    }

    private fun sendCardDetailsToMars(url: String,
                                      paymentInstrument: PaymentInstrument, adyenCard: Card, cardHolderName: String?) {
        viewModelScope.launch {
            // Encrypted once with the key from cardRepo; the new Adyen card and saved-card
            // branches take their fields from this result.
            val cardEntry = CardEncrypter.encryptFields(adyenCard, cardRepo.getEncryptionKey())
            if (paymentInstrument.isNewCard()) {
                if (paymentInstrument.isWorldPay()) {
                    viewModelScope.launch {
                        // A new WorldPay card is sent using the instrument's c_wpEncryptedData
                        // rather than the fields encrypted above.
                        compositeDisposable.add(marsRepo.submitWorldPayCard(url, NewWorldPayPaymentCard(paymentInstrument.c_wpEncryptedData))
                                .subscribe({ respObj ->
                                    onMarsResponse(respObj)
                                }, { err -> paymentError(err) }))
                    }
                } else {
                    viewModelScope.launch {
                        // Any encrypted field that is null, and a null holder name, is sent as an
                        // empty string.
                        val newCard = NewAdyenPaymentCard(cardEntry.encryptedNumber ?: "",
                                cardEntry.encryptedExpiryMonth ?: "",
                                cardEntry.encryptedExpiryYear ?: "",
                                cardEntry.encryptedSecurityCode ?: "",
                                cardHolderName ?: "")
                        compositeDisposable.add(marsRepo.submitAdyenCard(url, newCard)
                                .subscribe(
                                        { resp ->
                                            onMarsResponse(resp)
                                        }, { err ->
                                    paymentError(err)
                                }
                                ))
                    }
                }
            } else {
                //saved card: the token is sent, together with the encrypted security code unless it is a WorldPay card
                viewModelScope.launch {
                    val token = paymentInstrument.payment_card.credit_card_token
                    // A saved WorldPay card sends its token with an empty security code, while any
                    // other saved card sends the encrypted code, or an empty string if there is
                    // none.
                    val cvn = if (paymentInstrument.isWorldPay()) "" else cardEntry.encryptedSecurityCode ?: ""
                    compositeDisposable.add(marsRepo.submitSavedCard(url, SavedPaymentCard(token, cvn))
                            .subscribe(
                                    {
                                        onMarsResponse(it)
                                    }, {
                                paymentError(it)
                            }
                            ))
                }
            }
        }
    }
}
