/*
 * Loads the signed-in customer and uses it to subscribe that customer to scarcity alerts for
 * either a category or a single product, and reads the "nav_labels" Flagship flag for a caller.
 * fetchCustomer looks the customer up on the IO scheduler and delivers it on the main thread.
 * onNotifyClicked chains on that lookup: it builds the matching subscription request, then either
 * sends it at once or hands it to the preferences sheet. Results reach callers only through
 * callbacks, and errors are passed to CrashLogger.
 */
package com.lanvetro.app.home.homefragment

import android.content.Context
import io.reactivex.Single
import com.lanvetro.app.NotifyMeHelper.TYPE
import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet
import logging.CrashLogger
import api.BoopiFacadeProvider
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payload.ScarcityCategorySubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import dd.AddressRepository
import app.content.ScarcitySubscriptionStore
import app.core.AppPreferences
import app.core.FlagshipManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRepo(private val context: Context) {
    private val api = BoopiFacadeProvider.getFacade(context)

    /**
     * The customer id comes from AppPreferences for the given context, not the constructor one;
     * observing on the main thread lets subscribers touch UI directly.
     */
    fun fetchCustomer(context: Context): Single<Customer> =
        AddressRepository.getInstance()
            .getCustomer(AppPreferences.getInstance(context).customerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Once the Flagship visitor job completes, passes the "nav_labels" flag value to the callback,
     * or null if the flag couldn't be read
     */
    fun checkNavLabels(onShowDecision: (Boolean?) -> Unit) {
        try {
            // When getVisitorReady() returns null, the safe call skips registration and
            // onShowDecision is not invoked at all.
            FlagshipManager.getVisitorReady()?.invokeOnCompletion {
                // The second getFlag argument comes from isStoreSupported, and value() can yield
                // null, which is passed through unchanged.
                val shouldUseListItem = FlagshipManager.visitor
                    ?.getFlag(
                        "nav_labels",
                        FlagshipManager.isStoreSupported(context)
                    )
                    ?.value()
                onShowDecision(shouldUseListItem)
            }
        } catch (e: Exception) {
            CrashLogger.log(e)
            // Passing null here means the caller still gets an answer when setting up the
            // completion handler throws.
            onShowDecision(null)
        }
    }

    internal fun onNotifyClicked(
        type: TYPE,
        productId: String,
        updateLiveData: (Boolean) -> Unit,
    ) {
        val safeContext: Context = context
        val customer = fetchCustomer(safeContext)
        customer.subscribe({
            if (it != null) {
                // Every type other than ITEM is treated as a category. The request is only built
                // here; it is subscribed either in the direct branch below or through the supplier
                // given to the preferences sheet.
                val updateSPARequest = if (type != TYPE.ITEM) {
                    api.updateCategoryScarcitySubscriptions(
                        customerId = it.customer_id,
                        scarcitySubscriptionsBody = ScarcityCategorySubscriptionsBody(productId),
                    )
                } else {
                    api.updateProductScarcitySubscriptions(
                        customerId = it.customer_id,
                        scarcitySubscriptionsBody = ScarcityProductSubscriptionsBody(productId),
                    )
                }

                // The request is sent directly only when the notify-me preference is set and the
                // customer is already email subscribed; otherwise the preferences sheet takes
                // over.
                if (AppPreferences.getInstance(safeContext).isNotifyMePressed() && it.c_isEmailSubscribed) {
                    updateSPARequest.subscribe(
                        { (success) ->
                            if (success == true) {
                                if (type != TYPE.ITEM)
                                    ScarcitySubscriptionStore.addCategory(productId)
                                else
                                    ScarcitySubscriptionStore.addSku(productId)
                                NotifyConfirmationBottomSheet.showConfirmationSheet(context, type != TYPE.ITEM)
                            }
                            updateLiveData(success == true)
                        },
                        { CrashLogger.log(it) },
                    )
                } else {
                    // The sheet gets the request as a lambda and a callback that reports success
                    // as true.
                    NotifyConfirmationBottomSheet.showPreferences(
                        productId,
                        safeContext,
                        it,
                        type,
                        { updateSPARequest },
                        { updateLiveData(true) },
                    )
                }
            }
        }, { CrashLogger.log(it) })
    }
}
