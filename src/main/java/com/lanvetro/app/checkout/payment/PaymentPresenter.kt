/*
 * Holds the checkout payment state for the view and drives the server calls that pay a basket with
 * gift vouchers, Jigsaw cards, store credit or no payment. Vouchers collect in the giftVoucherList
 * LiveData, each capped to what the basket still owes. Store credit moves between
 * storeCreditBalance and storeCreditApplied. Each submit path first sets the basket email, then
 * reloads a cleared basket, adds payment instruments one by one, commits the order and completes
 * each instrument in sequence, saving the basket through BasketManager along the way. Results
 * reach the view through render, which drops models while no view is attached, and through the
 * PaymentListener or PaymentView callbacks. Rx subscriptions go through addDisposable.
 */
package com.lanvetro.app.checkout.payment

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.PaymentRenderModel.State
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.CompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawCardData
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.CountryCache
import core.CountryProvider
import app.checkout2.DisposingPresenter
import app.checkout2.PriceFormatter
import dialogs.DialogHelper
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import app.network.ResultListener
import payment.GiftVoucherItem
import payment.PaymentActions
import payment.PaymentListener
import payment.PaymentView
import app.payment.PriceConverter
import api.BoopiFacadeProvider
import app.checkout.BasketManager
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

class PaymentPresenter : DisposingPresenter<PaymentView>(), PaymentActions, PriceConverter {

    /**
     * Starts at zero, so the non-null reads of its value elsewhere hold until someone sets it to
     * null.
     */
    private val storeCreditApplied = MutableLiveData<BigDecimal>(BigDecimal.ZERO)
    /**
     * Has no value until a voucher is first added, so readers treat null as an empty list.
     * addGiftCertsToBasket is the exception: it reads the value with !! and needs the list to be
     * set.
     */
    private val giftVoucherList: MutableLiveData<ArrayList<GiftVoucherItem>> = MutableLiveData()
    private var currency = ""
    /**
     * Set only by fetchCashOnDeliveryFee. Reading it before the gotCashOnDeliveryFee render throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cashOnDeliveryFee: PDPProduct
    private var storeCreditBalance: BigDecimal = BigDecimal.ZERO

    override fun getTotal(): BigDecimal {
        return storeCreditBalance
    }

    override fun reset() {
        // Gives all applied credit back to the balance and clears the applied amount. Example: a
        // balance of 10 with 30 applied becomes a balance of 40 with 0 applied.
        storeCreditBalance = getTotal().add(storeCreditApplied.value!!)
        storeCreditApplied.value = BigDecimal.ZERO
    }

    /**
     * Sums the cardAmount of every listed voucher and compares it with order_total. A list that
     * was never set gives false, and an empty list gives true only when order_total is 0.
     */
    fun isBasketPaidByVouchers(basket: Basket): Boolean {
        giftVoucherList.value?.let {
            val basketTotal: Double = basket.order_total
            var appliedAmount = 0.0
            for (giftVoucherItem: GiftVoucherItem in it) {
                appliedAmount += giftVoucherItem.cardAmount
            }
            return appliedAmount >= basketTotal
        } ?: return false
    }

    /**
     * Only a voucher already in the list is removed. After removal the list is posted again and
     * the paid-by-vouchers message is refreshed, which needs an attached view because of view!!.
     */
    override fun removeGiftVoucher(context: Context, giftVoucherDetail: GiftVoucherItem) {
        giftVoucherList.value?.let {
            if (it.contains(giftVoucherDetail)) {
                it.remove(giftVoucherDetail)
                giftVoucherList.value = it
                refreshGiftVoucherMessage(context, view!!)
            }
        }
    }

    fun isBasketFree(basket: Basket) = basket.order_total == 0.0

    fun hasReachedJigsawLimit(context: Context): Boolean {
        // Counts only JigsawCardData entries. A configured maximum of -1 means there is no limit.
        // Example: with a maximum of 2 and two Jigsaw cards listed, this returns true.
        val jigsawVouchers = giftVoucherList.value?.filterIsInstance<JigsawCardData>()?.size ?: 0
        with(CountryCache.getAppConfig(context).jigsawMaxCardCount) {
            return this != -1 && jigsawVouchers >= this
        }
    }

    fun submitGiftCertPayment(responseListener: PaymentListener, context: Context, redeemOnly: Boolean) {
        BasketManager.getInstance().getBasket(context).also {
            val customerId = SecurePrefs.getInstance(context).getEmail()
            // The basket email must be set before the vouchers are added. On failure, loading
            // stops and nothing else runs.
            BoopiFacadeProvider.getFacade(context).setBasketEmail(customerId, it.basket_id, object : ResultListener<ResponseBodyWrapper> {
                override fun onResult(result: ResponseBodyWrapper) {
                    addGiftCertsToBasket(context, responseListener, redeemOnly)
                }

                override fun onEvent(errorMessage: String, errorCode: Int) {
                    responseListener.onLoadingChanged(false)
                    Analytics.getInstance(context.applicationContext).logEvent("Payment Failure with Gift Certs. Reason: $errorCode $errorMessage")
                }
            })
        }
    }

    /**
     * The entered amount is capped first by the credit balance and then by what the basket still
     * owes after credit already applied, and the capped amount moves from balance to applied.
     * Example: balance 40, applied 0, order_total 30, entered 50: the amount is capped to 40, then
     * 30 is available, so applied becomes 30 and balance 10. The return value is the running total
     * applied, not just this amount.
     */
    override fun convertAmount(amountEntered: BigDecimal, context: Context): BigDecimal {
        var amount = amountEntered
        if (amount > getTotal())
            amount = getTotal()
        val availableToSpend = BasketManager.getInstance().getBasket(context).order_total.toBigDecimal().subtract(storeCreditApplied.value!!)
        if (availableToSpend > amount) {
            storeCreditApplied.value = storeCreditApplied.value!!.add(amount)
            setStoreCreditBalance(getTotal().subtract(amount))
        } else {
            storeCreditApplied.value = storeCreditApplied.value!!.add(availableToSpend)
            setStoreCreditBalance(getTotal().subtract(availableToSpend))
        }
        return storeCreditApplied.value!!
    }

    fun noPaymentNeeded(responseListener: PaymentListener, context: Context) {
        BasketManager.getInstance().getBasket(context).also { basket ->
            val customerId = SecurePrefs.getInstance(context).getEmail()
            Analytics.getInstance(context.applicationContext).logEvent("No payment needed for basket")
            // NoPaymentCallback continues with prepareNoPayment once the email is set.
            BoopiFacadeProvider.getFacade(context).setBasketEmail(customerId, basket.basket_id, NoPaymentCallback(responseListener, context, this))
        }
    }

    fun submitStoreCreditBasket(responseListener: PaymentListener, context: Context) {
        BasketManager.getInstance().getBasket(context).also {
            val customerId = SecurePrefs.getInstance(context).getEmail()
            BoopiFacadeProvider.getFacade(context).setBasketEmail(customerId, it.basket_id, object : ResultListener<ResponseBodyWrapper> {
                override fun onResult(result: ResponseBodyWrapper) {
                    prepareStoreCredit(context, responseListener)
                }

                override fun onEvent(errorMessage: String, errorCode: Int) {
                    // A failure here only stops the loading state and logs nothing.
                    responseListener.onLoadingChanged(false)
                }
            })
        }
    }

    /**
     * The server returns a cleared basket, and its order_total is split across the listed vouchers
     * in list order. Each voucher takes what it can until nothing is owed, and later vouchers are
     * skipped. Example: total 50 with vouchers of 30, 40 and 10 gives 30 and then 20 (the 40 is
     * capped), and the 10 is left out. The capped cardAmount is written onto the same objects that
     * are held in giftVoucherList.
     */
    fun addGiftCertsToBasket(context: Context, responseListener: PaymentListener, redeemOnly: Boolean) {
        val listOfVouchers = ArrayList<GiftVoucherItem>()
        val listOfVouchersForPatch = ArrayList<GiftVoucherItem>()
        addDisposable(BoopiFacadeProvider.getFacade(context).getPrimaryBasketCleared(context).subscribe({ basket ->
            var basketRemainingTotal = BigDecimal(basket.order_total.toString())
            BasketManager.getInstance().saveBasket(context, basket)
            giftVoucherList.value!!.forEach { visualVoucherWrapper ->
                if (basketRemainingTotal.compareTo(BigDecimal.valueOf(0)) != 0) {
                    if (basketRemainingTotal < BigDecimal(visualVoucherWrapper.cardAmount.toString())) {
                        visualVoucherWrapper.cardAmount = basketRemainingTotal.setScale(3, RoundingMode.HALF_UP).toDouble()
                        listOfVouchers.add(visualVoucherWrapper)
                        listOfVouchersForPatch.add(visualVoucherWrapper)
                        basketRemainingTotal = BigDecimal.valueOf(0L)
                    } else {
                        listOfVouchers.add(visualVoucherWrapper)
                        listOfVouchersForPatch.add(visualVoucherWrapper)
                        basketRemainingTotal = basketRemainingTotal.subtract(BigDecimal(visualVoucherWrapper.cardAmount.toString()))
                    }
                }
            }
            // Both lists hold the same vouchers. applyGiftCerts consumes the first list and passes
            // the second on for redemption or order completion. It reads element 0, so at least
            // one voucher must have been taken.
            applyGiftCerts(context, listOfVouchers, listOfVouchersForPatch, responseListener, redeemOnly)
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
            Analytics.getInstance(context.applicationContext).logEvent("Could not add Gift Certs as a payment instrument to the basket")
            Analytics.getInstance(context.applicationContext).logException(t)
        }))
    }

    fun fetchStoreCredit(context: Context) {
        addDisposable(BoopiFacadeProvider.getFacade(context).getStoreCredit(SecurePrefs.getInstance(context).getEmail(), PriceFormatter.getDefaultCurrency(context)).subscribe({ result ->
            result.storeCredit?.also {
                val formattedBalance = it.formattedBalance
                // A balance of zero or less leaves the earlier balance, currency and view
                // untouched.
                if (formattedBalance > BigDecimal.ZERO) {
                    setStoreCreditBalance(formattedBalance)
                    setCurrency(it.currency)
                    render(PaymentRenderModel(PaymentRenderModel.State.gotStoreCredit))
                }
            }
        }, { t ->
            Timber.e(t)
        }))
    }

    fun prepareNoPayment(context: Context, responseListener: PaymentListener) {
        // The basket is reloaded cleared and saved, then a NOPAYMENTNEEDED instrument for the full
        // order_total is added and the order is committed. AppPreferences.customerId must not be
        // null here.
        addDisposable(BoopiFacadeProvider.getFacade(context).getPrimaryBasketCleared(context).subscribe({ basket ->
            BasketManager.getInstance().saveBasket(context, basket)
            addDisposable(BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(context,
                    AppPreferences.getInstance(context).customerId!!,
                    BasketPaymentInstrumentRequest(basket.order_total.toDouble(), null, "NOPAYMENTNEEDED")).subscribe({ basketResponse ->
                storeBasket(context, basketResponse)
                fetchNoPaymentOrder(basketResponse, context, responseListener)
            }, { t ->
                responseListener.onError(t)
            }))
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
            Analytics.getInstance(context.applicationContext).logEvent("Error adding no payment needed as payment instrument to basket")
            Analytics.getInstance(context.applicationContext).logException(t)
        }))
    }

    fun fetchNoPaymentOrder(basket: Basket, context: Context, responseListener: PaymentListener) {
        addDisposable(BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id).subscribe({ result ->
            completeNoPaymentOrders(context, Gson().fromJson(result.toString(), OrderResponse::class.java), responseListener)
            storeBasket(context, basket)
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
            Analytics.getInstance(context.applicationContext).logEvent("Payment Failure: No payment needed error")
            if (t != null) Analytics.getInstance(context.applicationContext).logException(t)
        }))
    }

    fun prepareStoreCredit(context: Context, responseListener: PaymentListener) {
        addDisposable(BoopiFacadeProvider.getFacade(context).getPrimaryBasketCleared(context).subscribe({ basket ->
            BasketManager.getInstance().saveBasket(context, basket)
            // The instrument amount is the store credit applied so far. If the credit covers the
            // new basket total the order is committed here. Otherwise control goes back to the
            // listener through onSubmitPayment.
            addDisposable(BoopiFacadeProvider.getFacade(context).addPaymentInstrumentToBasket(context, AppPreferences.getInstance(context).customerId!!, BasketPaymentInstrumentRequest(storeCreditApplied.value?.toDouble(), null, "STORE_CREDITS")).subscribe({ basketResponse ->
                BasketManager.getInstance().saveBasket(context, basketResponse)
                if (isCoveredByStoreCredit(basketResponse))
                    fetchStoreCreditOrder(basketResponse, context, responseListener)
                else
                    responseListener.onSubmitPayment()
            }, { t ->
                responseListener.onError(t)
            }))
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
        }))
    }

    fun fetchStoreCreditOrder(basket: Basket, context: Context, responseListener: PaymentListener) {
        addDisposable(BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id).subscribe({ result ->
            completeStoreCreditOrder(context, Gson().fromJson(result.toString(), OrderResponse::class.java), responseListener, 0)
            storeBasket(context, basket)
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
        }))
    }

    fun storeBasket(context: Context, basket: Basket) {
        BasketManager.getInstance().saveBasket(context, basket)
    }

    fun fetchCashOnDeliveryFee(activity: Activity?) {
        // Loads the product with the fixed id codservicefee into cashOnDeliveryFee and then
        // renders gotCashOnDeliveryFee. activity must not be null. Errors are only logged.
        addDisposable(BoopiFacadeProvider.getFacade(activity!!).getProductDetails(activity.baseContext,
                "codservicefee",
                "availability,images,prices,variations,promotions", null, false).subscribe({
            cashOnDeliveryFee = it
            render(PaymentRenderModel(PaymentRenderModel.State.gotCashOnDeliveryFee))
        }, { t ->
            Timber.e(t)
        }))
    }

    fun fetchPaymentOptions(activity: Activity?, onComplete: Action, onError: Consumer<Throwable>) {
        // The caller's own Action and Consumer receive the result of the stock check for the bag.
        addDisposable(BoopiFacadeProvider.getFacade(activity!!).getStockForBag(
                activity,
                AppPreferences.getInstance(activity).customerId,
                CountryCache.getAppConfig(activity).stockWarehouseId).subscribe(onComplete, onError))
    }

    fun getGiftVoucherList(): MutableLiveData<ArrayList<GiftVoucherItem>> {
        return giftVoucherList
    }

    fun getStoreCreditApplied(): MutableLiveData<BigDecimal> {
        return storeCreditApplied
    }

    override fun getTitle(): String {
        return currency
    }

    companion object {
        val TAG: String = PaymentPresenter::class.java.simpleName
    }

    fun isValidGiftCardNumber(context: Context, s: String): Boolean {
        // Decides whether a code is routed to Jigsaw: it must start with the fixed prefix, be
        // exactly 16 characters, contain only digits, and Jigsaw must be enabled in the app
        // config.
        return s.startsWith("628039") && s.length == 16 && Regex("^[0-9]*\$").matches(s) && CountryCache.getAppConfig(context).isJigsawEnabled
    }

    fun refreshGiftVoucherMessage(context: Context, v: PaymentView) {
        val basket: Basket = BasketManager.getInstance().getBasket(context)
        // Shows the paid-by-vouchers message once vouchers cover the basket, and otherwise clears
        // the message with an empty string.
        if (isBasketPaidByVouchers(basket))
            v.showGiftCardMessage(context.getString(R.string.order_has_been_paid_using_gift_vouchers_remove_below), false)
        else
            v.showGiftCardMessage("", false)
    }

    fun setStoreCreditBalance(g: BigDecimal) {
        storeCreditBalance = g
    }

    fun checkJigsawBalance(context: Context, v: PaymentView, promoCode: String, pin: String, applyVoucher: Boolean) {
        render(PaymentRenderModel(State.refreshing))
        // When applyVoucher is set, the limit check runs after the balance reply arrives. A
        // balance_total of -1.0 means the card was not recognised and 0.0 means it has no balance.
        addDisposable(BoopiFacadeProvider.getFacade(context).getJigsawBalance(context, promoCode, pin).subscribe({ response ->
            if (applyVoucher) {
                if (hasReachedJigsawLimit(context)) {
                    render(PaymentRenderModel(State.refreshingDone))
                    v.showGiftCardMessage(context.getString(R.string.jigsaw_card_limit_error), true)
                } else {
                    render(PaymentRenderModel(State.refreshingDone))
                    if (response.data.balance_total == -1.0) {
                        val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                        v.showGiftCardMessage(message, true)
                    } else if (response.data.balance_total == 0.0) {
                        v.showGiftCardMessage(context.getString(R.string.voucher_has_0_balance), true)
                    } else {
                        val jigsawResult: JigsawCardData = JigsawCardData(BoopiFacadeProvider.getFacade(context).brandId!!, promoCode, pin)
                        val list = giftVoucherList.value ?: ArrayList()
                        var appliedAmount = 0.0
                        val basket = BasketManager.getInstance().getBasket(context)
                        list.forEach {
                            appliedAmount += it.cardAmount
                        }
                        // Capped like other vouchers. Example: total 50 with 45 already applied
                        // leaves 5, so a card balance of 20 is stored as cardAmount 5.0. If
                        // nothing is owed, the card is silently not added.
                        var basketTotalValue = BigDecimal(basket.order_total.toString()).subtract(BigDecimal(appliedAmount.toString()))
                        if (basketTotalValue > BigDecimal.valueOf(0)) {
                            jigsawResult.cardAmount = response.data.balance_total
                            if (BigDecimal(response.data.balance_total.toString()) > basketTotalValue)
                                jigsawResult.cardAmount = basketTotalValue.setScale(3, RoundingMode.HALF_UP).toDouble()
                            list.add(jigsawResult)
                            giftVoucherList.value = list
                            refreshGiftVoucherMessage(context, v)
                        }
                    }
                }
            } else {
                if (response.data.balance_total == -1.0) {
                    val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                    v.showGiftCardMessage(message, true)
                    Analytics.getInstance(context.applicationContext).logEvent("Jigsaw not recognised: $promoCode")
                } else {
                    v.setBalance(response.data.balance_total)
                }
                // The balance-only path renders refreshingDone after its message, while the apply
                // path renders it before.
                render(PaymentRenderModel(State.refreshingDone))
            }
        }, { t ->
            Timber.e(t.localizedMessage)
            Analytics.getInstance(context.applicationContext).logEvent("Checking Jigsaw balance Failure")
            v.onError(t)
        }))
    }

    fun setCurrency(f: String) {
        currency = f
    }

    fun addGiftVoucher(promoCode: String, pin: String, context: Context, callback: PaymentView, applyVoucher: Boolean) {
        var containsVoucher = false
        giftVoucherList.value?.let {
            // Duplicates are found by comparing cardCode with the entered code.
            it.forEach { giftVoucherHolder -> if (giftVoucherHolder.cardCode == promoCode) containsVoucher = true }
        }
        if (!containsVoucher)
            // Jigsaw-shaped numbers need a PIN and go through checkJigsawBalance. Every other code
            // is looked up over Retrofit and handled by GiftVoucherCallback.
            if (isValidGiftCardNumber(context, promoCode)) {
                if (pin.isEmpty()) {
                    val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                    callback.showGiftCardMessage(message, true)
                } else {
                    checkJigsawBalance(context, callback, promoCode, pin, applyVoucher)
                }
            } else {
                BoopiFacadeProvider.getFacade(context).getGiftVoucherValue(promoCode).enqueue(GiftVoucherCallback(context, applyVoucher, this, callback, promoCode))
            }
        else {
            val message = String.format(context.getString(R.string.gift_voucher_already_applied), promoCode)
            callback.showGiftCardMessage(message, true)
        }
    }

    fun render(model: PaymentRenderModel) {
        // Models rendered while no view is attached are dropped, not queued.
        if (isViewAttached) view!!.onRenderModel(model)
    }

    /**
     * Completes one gift certificate per call: the first voucher is paired with payment instrument
     * i, removed from the list, and the next voucher is completed with i + 1 using the order
     * response just returned. This relies on the instruments being in the same order as the
     * vouchers. The listener gets only the final order response.
     */
    fun completeGiftCertOrder(context: Context, response: OrderResponse, listOfVouchers: ArrayList<GiftVoucherItem>, responseListener: PaymentListener, basket: Basket, i: Int) {
        val isJigsaw = listOfVouchers[0] is JigsawCardData
        addDisposable(BoopiFacadeProvider.getFacade(context).completeGiftCertOrder(GiftCertCompleteOrderPayload.createPayLoad(listOfVouchers[0].cardAmount, context, isJigsaw), response.order_no, response.payment_instruments[i].payment_instrument_id).subscribe({ orderResponse ->
            listOfVouchers.removeAt(0)
            if (listOfVouchers.isEmpty()) {
                responseListener.onOrderResponse(orderResponse)
            } else {
                completeGiftCertOrder(context, orderResponse, listOfVouchers, responseListener, basket, i + 1)
            }
        }, { throwable ->
            handlePaymentError(context, throwable)
            Analytics.getInstance(context.applicationContext).logEvent("Error patching gift certs to complete basket")
            Analytics.getInstance(context.applicationContext).logException(throwable)
        }))
    }

    fun handlePaymentError(context: Context, e: Throwable?) {
        val securePrefs = SecurePrefs.getInstance(context)
        val voidNumber = securePrefs.getRedeemId()
        // A redeem id of -1 is treated as meaning no Jigsaw redeem is recorded. Any other value
        // voids the stored redeem before the error is shown.
        if (voidNumber != -1) {
            voidJigsawRedeem(context, e, securePrefs.getRedeemReference(), voidNumber)
        } else {
            if (e != null) {
                // Renders an error model that carries the throwable and no retry action, followed
                // by generalPaymentError.
                render(PaymentRenderModel(e, null))
            } else {
                DialogHelper.showError(context, e)
            }
            render(PaymentRenderModel(PaymentRenderModel.State.generalPaymentError))
        }
    }

    fun completeStoreCreditOrder(context: Context, response: OrderResponse, responseListener: PaymentListener, i: Int) {
        // Completes instrument i with the full store credit applied as its amount.
        addDisposable(BoopiFacadeProvider.getFacade(context).completeOrder(
                CompleteOrderPayload(storeCreditApplied.value!!.toDouble(), "STORE_CREDITS"),
                response.order_no,
                response.payment_instruments[i].payment_instrument_id).subscribe({ orderResponse ->
            responseListener.onOrderResponse(orderResponse)
        }, { throwable ->
            responseListener.onError(throwable)
        }))
    }

    fun isCoveredByStoreCredit(basket: Basket): Boolean {
        // Covered means the applied credit is at least the basket total. Example: 30 applied
        // against a total of 30 returns true.
        basket.order_total?.also {
            storeCreditApplied.value?.also { creditApplied ->
                return creditApplied >= BigDecimal(it.toString())
            }
        }
        return false
    }

    fun completeNoPaymentOrders(context: Context, response: OrderResponse, responseListener: PaymentListener) {
        // Each instrument reporting isNoPaymentNeeded is completed separately and calls
        // onOrderResponse on its own. If no instrument matches, the listener is never called.
        for (paymentInstrument in response.payment_instruments) {
            if (paymentInstrument.isNoPaymentNeeded()) {
                addDisposable(BoopiFacadeProvider.getFacade(context).completeOrder(
                        CompleteOrderPayload(response.order_total, "NOPAYMENTNEEDED"),
                        response.order_no,
                        paymentInstrument.payment_instrument_id).subscribe({ orderResponse ->
                    responseListener.onOrderResponse(orderResponse)
                }, { throwable ->
                    Analytics.getInstance(context.applicationContext).logEvent("Patching no payment needed failure")
                    responseListener.onError(throwable)
                }))
            }
        }
    }

    fun completeOrderAndFetch(basket: Basket, context: Context, responseListener: PaymentListener, listOfVouchers: ArrayList<GiftVoucherItem>, isJigsaw: Boolean) {
        render(PaymentRenderModel(State.refreshing))
        // Renders refreshing, then commits the basket and completes its instruments from index 0.
        addDisposable(BoopiFacadeProvider.getFacade(context).commitOrderForBasket(basket.basket_id).subscribe({ result ->
            completeOrder(context, Gson().fromJson(result.toString(), OrderResponse::class.java), listOfVouchers, responseListener, basket, 0, isJigsaw)
        }, { t ->
            Timber.e(t)
            render(PaymentRenderModel(PaymentRenderModel.State.error))
            Analytics.getInstance(context.applicationContext).logEvent("Payment Failure with Gift Certs.")
            if (t != null) Analytics.getInstance(context.applicationContext).logException(t)
        }))
    }

    fun voidJigsawRedeem(context: Context, originalError: Throwable?, jigsawTransactionReference: String, jigsawRedeemReference: Int) {
        addDisposable(BoopiFacadeProvider.getFacade(context).voidRedeemJigsaw(jigsawTransactionReference, jigsawRedeemReference)
                .subscribe({
                    // Once the void succeeds, the view gets error if a throwable caused it and
                    // generalPaymentError otherwise, and then all of SecurePrefs is cleared.
                    if (originalError != null) render(PaymentRenderModel(PaymentRenderModel.State.error))
                    else render(PaymentRenderModel(PaymentRenderModel.State.generalPaymentError))
                    SecurePrefs.getInstance(context).clear()
                }, { t: Throwable ->
                    render(PaymentRenderModel(t) { voidJigsawRedeem(context, originalError, jigsawTransactionReference, jigsawRedeemReference) })
                }))
    }

    fun completeOrder(context: Context, response: OrderResponse, list: ArrayList<GiftVoucherItem>, responseListener: PaymentListener, basket: Basket, i: Int, isJigsaw: Boolean) {
        // Without Jigsaw cards the certificates are completed straight away. With them, all Jigsaw
        // cards are redeemed first and the returned references are kept in SecurePrefs, where
        // handlePaymentError can find them to void the redeem if completion later fails.
        if (!isJigsaw) {
            completeGiftCertOrder(context, response, list, responseListener, basket, i)
            storeBasket(context, basket)
        } else {
            val jigsawOnly = ArrayList<JigsawCardData>()
            list.forEach {
                if (it is JigsawCardData) {
                    jigsawOnly.add(it)
                }
            }
            addDisposable(BoopiFacadeProvider.getFacade(context).redeemJigsawCards(jigsawOnly, SecurePrefs.getInstance(context).getEmail()).subscribe({ result ->
                val securePrefs = SecurePrefs.getInstance(context)
                securePrefs.setTransactionRef(result.data.customer_transaction_ref)
                securePrefs.setRedeemReference(result.data.redeem_reference)
                completeGiftCertOrder(context, response, list, responseListener, basket, i)
                storeBasket(context, basket)
            }, { e ->
                Timber.e(e)
                render(PaymentRenderModel(PaymentRenderModel.State.error))
            }))
        }
    }

    fun setBasketBilling(context: Context?, address: CustomerAddress?) {
        render(PaymentRenderModel(State.refreshing))
        // A missing basket closes the view and stops. address and context must not be null.
        val basket = BasketManager.getInstance().getBasket(context) ?: let {
            view!!.finish()
            return
        }
        val billingAddress = OrderAddress()
        billingAddress.fromCustomerAddress(address!!)
        addDisposable(BoopiFacadeProvider.getFacade(context!!).addBillingAddress(context, basket.basket_id, false, billingAddress).subscribe({ basket ->
            BasketManager.getInstance().saveBasket(context, basket)
            render(PaymentRenderModel(State.refreshingDone))
        }, { t ->
            render(PaymentRenderModel(t) { setBasketBilling(context, address) })
        }))
    }

    fun patchJigsawGiftCerts(context: Context, listOfVouchersForPatch: ArrayList<GiftVoucherItem>, responseListener: PaymentListener) {
        val jigsawOnly = ArrayList<JigsawCardData>()
        listOfVouchersForPatch.forEach {
            if (it is JigsawCardData) jigsawOnly.add(it)
        }
        // Only Jigsaw cards need redeeming. With none in the list, payment submission goes ahead
        // at once.
        if (jigsawOnly.isEmpty()) {
            responseListener.onSubmitPayment()
        } else {
            addDisposable(BoopiFacadeProvider.getFacade(context).redeemJigsawCards(jigsawOnly, SecurePrefs.getInstance(context).getEmail()).subscribe({ result ->
                SecurePrefs.getInstance(context).setTransactionRef(result.data.customer_transaction_ref)
                SecurePrefs.getInstance(context).setRedeemReference(result.data.redeem_reference)
                responseListener.onSubmitPayment()
            }, { t ->
                SecurePrefs.getInstance(context).clear()
                Timber.e(t)
                render(PaymentRenderModel(t, null))
                Analytics.getInstance(context.applicationContext).logEvent("Jigsaw redeem Failure")
                Analytics.getInstance(context.applicationContext).logException(t)
            }))
        }
    }

    /**
     * Adds one voucher per call as a basket payment instrument, removes it from listOfVouchers
     * once the server accepts it, and calls itself for the rest. isJigsaw becomes true as soon as
     * a Jigsaw card is added and stays true for later calls. When the list is empty, redeemOnly
     * only redeems the Jigsaw cards, and otherwise the order is committed and completed with
     * listOfVouchersForPatch.
     */
    fun applyGiftCerts(context: Context, listOfVouchers: ArrayList<GiftVoucherItem>, listOfVouchersForPatch: ArrayList<GiftVoucherItem>, responseListener: PaymentListener, redeemOnly: Boolean, isJigsaw: Boolean = false) {
        render(PaymentRenderModel(State.refreshing))
        val basket = BasketManager.getInstance().getBasket(context)
        if (listOfVouchers[0] is JigsawCardData) {
            addDisposable(BoopiFacadeProvider.getFacade(context).addJigsawPaymentInstrument(basket.basket_id, listOfVouchers[0].cardCode, listOfVouchers[0].cardPin, listOfVouchers[0].cardAmount).subscribe({ basketResponse ->
                BasketManager.getInstance().saveBasket(context, basketResponse)
                listOfVouchers.removeAt(0)
                if (listOfVouchers.isEmpty()) {
                    if (redeemOnly) {
                        patchJigsawGiftCerts(context, listOfVouchersForPatch, responseListener)
                    } else {
                        completeOrderAndFetch(basketResponse, context, responseListener, listOfVouchersForPatch, true)
                    }
                } else {
                    applyGiftCerts(context, listOfVouchers, listOfVouchersForPatch, responseListener, redeemOnly, true)
                }
            }, { e ->
                Analytics.getInstance(context.applicationContext).logEvent("Error adding Jigsaw to basket")
                responseListener.onError(e)
            }))
        } else {
            addDisposable(BoopiFacadeProvider.getFacade(context).addGiftVoucher(context, basket.basket_id, listOfVouchers[0].cardCode, listOfVouchers[0].cardAmount).subscribe({ basketResponse ->
                BasketManager.getInstance().saveBasket(context, basketResponse)
                listOfVouchers.removeAt(0)
                if (listOfVouchers.isEmpty()) {
                    if (redeemOnly) {
                        patchJigsawGiftCerts(context, listOfVouchersForPatch, responseListener)
                    } else {
                        completeOrderAndFetch(basketResponse, context, responseListener, listOfVouchersForPatch, isJigsaw)
                    }
                } else {
                    applyGiftCerts(context, listOfVouchers, listOfVouchersForPatch, responseListener, redeemOnly, isJigsaw)
                }
            }, { t ->
                Analytics.getInstance(context.applicationContext).logEvent("Error adding gift Certs. to Basket")
                responseListener.onError(t)
            }))
        }
    }

    fun fetchCustomerBaskets(context: Context, onfinish: (Basket) -> Unit) {
        // A null customerId makes the cast throw before any request is sent.
        val customerId = AppPreferences.getInstance(context).customerId as String
        addDisposable(BoopiFacadeProvider.getFacade(context).getCustomerBaskets(customerId).subscribe({ result ->
            storeBasket(context, result.baskets[0])
            onfinish.invoke(result.baskets[0])
        }, { throwable ->
            Timber.e(throwable)
        }))
    }

    fun fetchSessionToken(context: Context) {
        val customerId = AppPreferences.getInstance(context).customerId as String
        addDisposable(BoopiFacadeProvider.getFacade(context).getCustomerStoreInfo(customerId).subscribe({
            // The customer type is replaced by the reply, and set to null if the request fails.
            AppPreferences.getInstance(context).customerType = it
        }, { throwable ->
            AppPreferences.getInstance(context).customerType = null
            Timber.e(throwable)
        }))
    }
}
