/*
 * Reads, updates and stores the customer whose id is prefs.customerId. A read first asks the
 * AddressRepository singleton on an IO thread. If that fails, it falls back to the remote facade,
 * and the result is delivered on the main thread. Updates go straight to the facade. Stores write
 * back to AddressRepository in the background.
 */
package app.profile

import android.content.Context

import app.core.AppPreferences

import api.BoopiFacadeProvider

import io.reactivex.Single

import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.Customer

import dd.AddressRepository

import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerRepository(
    private val context: Context,
    private val prefs: AppPreferences
) {
    private val api: BoopiFacade = BoopiFacadeProvider.getFacade(context)

    fun fetchCustomer(): Single<Customer> =
        AddressRepository.getInstance().getCustomer(prefs.customerId).subscribeOn(Schedulers.io())
            // not kept on the device yet: the server's copy
            .onErrorResumeNext(api.getCustomerWithExpand(prefs.customerId))
            .observeOn(AndroidSchedulers.mainThread())

    fun updateCustomer(customer: Customer): Single<Response<Customer>> =
        api.updateCustomerInfo(customer)

    /**
     * Fire-and-forget: nothing is returned, and onErrorComplete swallows save failures, so callers
     * never learn whether the write worked.
     */
    fun storeCustomer(customer: Customer) {
        AddressRepository.getInstance().saveCustomer(customer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe()
    }
}
