/*
 * Updates the stored customer's email subscription flag in three chained steps. It fetches the
 * customer by the id kept in preferences, sends the changed record through the facade, then saves
 * the result to preferences and to the address repository. Each step logs its own errors, and
 * every subscription started here joins the shared companion CompositeDisposable.
 */
package com.lanvetro.app

import android.content.Context
import io.reactivex.schedulers.Schedulers
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.mobile.service.retro.model.Customer
import dd.AddressRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import nc.CustomerTransformer
import logging.CrashLogger
import app.core.AppPreferences

class NotifyMeHelper {

    enum class TYPE {
        ITEM,
        COLLECTION,
        DROP
    }

    companion object {

        /**
         * Shared by all calls; disposing or clearing it cancels any update still in flight.
         */
        var subscriptions: CompositeDisposable = CompositeDisposable()

        /**
         * The flag is set once the fetched customer arrives on the main thread, then the update is
         * sent; a fetch error is only logged.
         */
        fun subscribe2(context: Context, isSubscribed: Boolean?) {
            subscriptions.add(fetchCustomer(context).subscribe({ customer ->
                customer.c_isEmailSubscribed = isSubscribed!!
                updateCustomer(context, customer)
            }, { e ->
                CrashLogger.log(
                    e
                )
            }))
        }

        /**
         * The customer id comes from preferences; the lookup runs on IO and results arrive on the
         * main thread.
         */
        private fun fetchCustomer(context: Context): Single<Customer> {
            return AddressRepository.getInstance()
                .getCustomer(AppPreferences.getInstance(context).customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Fire-and-forget: a failed save is only logged. The caller adds the returned Disposable
         * to subscriptions.
         */
        private fun saveCustomer(customer: Customer): Disposable {
            return AddressRepository.getInstance()
                .saveCustomer(customer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { e -> CrashLogger.log(e) })
        }

        /**
         * On a successful response, doOnSuccess stores the returned customer and the remapped
         * authorization header in preferences. CustomerTransformer then maps the result to the
         * Customer that is saved to the repository. An unsuccessful response skips the preference
         * write.
         */
        private fun updateCustomer(context: Context, customer: Customer) {
            subscriptions.add(
                BoopiFacadeProvider.getFacade(context).updateCustomerInfo(customer)
                    .doOnSuccess { response ->
                        if (response.isSuccessful) {
                            val updatedCustomer = response.body() as Customer
                            AppPreferences.getInstance(context)
                                .saveCustomer(
                                    updatedCustomer,
                                    response.headers()["x-amzn-remapped-authorization"]
                                )
                        }
                    }
                    .compose(CustomerTransformer())
                    .subscribe({ newCustomer -> subscriptions.add(saveCustomer(newCustomer)) }, { e ->
                        CrashLogger.log(
                            e
                        )
                    })
            )
        }
    }
}
