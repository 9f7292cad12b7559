package app.address

import android.content.Context
import api.BoopiFacadeProvider
import app.core.AppPreferences
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import dd.AddressRepository
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the customer with their addresses (the local copy first, unless a refresh is asked for)
 * and deletes addresses, reporting to the screen through [CustomerCallback].
 */
class AddressBookPresenter(private var callback: CustomerCallback?) {

    private val disposables = CompositeDisposable()

    fun loadCustomer(context: Context?, refresh: Boolean) {
        val ctx = context ?: return
        val customerId = AppPreferences.getInstance(ctx).customerId
        val fromServer: Single<Customer> = BoopiFacadeProvider.getFacade(ctx).getCustomerWithExpand(customerId, EXPAND_ADDRESSES)
            .flatMap { customer -> AddressRepository.getInstance().saveCustomer(customer).toSingleDefault(customer) }
        // without a refresh the local copy shows first, then the server's answer replaces it
        val source = if (refresh) fromServer.toFlowable()
        else Maybe.concat(AddressRepository.getInstance().getCustomer(customerId).toMaybe().onErrorComplete(), fromServer.toMaybe())
        disposables.add(
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.onCustomerLoaded(it) }, { callback?.onError(it) })
        )
    }

    /** Deletes the address on the server and locally, then reloads the customer from the server. */
    fun deleteAddress(context: Context?, address: CustomerAddress) {
        val ctx = context ?: return
        val customerId = AppPreferences.getInstance(ctx).customerId ?: return
        callback?.showLoading()
        disposables.add(
            BoopiFacadeProvider.getFacade(ctx).deleteCustomerAddress(customerId, address.address_id)
                .andThen(AddressRepository.getInstance().deleteAddress(address))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadCustomer(ctx, true) }, { callback?.onError(it) })
        )
    }

    /** Stops the running calls; the screen (whose view may come back) stays the callback. */
    fun detach() {
        disposables.clear()
    }

    companion object {
        private const val EXPAND_ADDRESSES = "addresses"
    }
}
