package addressbook

import android.content.Context
import api.BoopiFacadeProvider
import app.core.AppPreferences
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import dd.AddressRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Saves a new or edited address to the customer's account, keeps a local copy, and reports to
 * the form through [AddAddressView].
 */
class AddAddressPresenter(private var view: AddAddressView?) {

    private val disposables = CompositeDisposable()

    /** A new address; it gets an id (from its first line) that none of the customer's addresses has. */
    fun add(context: Context?, customerAddress: CustomerAddress, customerAddresses: List<CustomerAddress>) {
        val ctx = context ?: return
        val customerId = AppPreferences.getInstance(ctx).customerId ?: return
        if (customerAddress.address_id.isNullOrEmpty()) {
            customerAddress.generateAddressId(customerAddress, customerAddresses)
        }
        submit(BoopiFacadeProvider.getFacade(ctx).addCustomerAddress(customerId, customerAddress)) {
            add(ctx, customerAddress, customerAddresses)
        }
    }

    fun update(context: Context?, customerAddress: CustomerAddress?) {
        val ctx = context ?: return
        val address = customerAddress ?: return
        val customerId = AppPreferences.getInstance(ctx).customerId ?: return
        submit(BoopiFacadeProvider.getFacade(ctx).updateCustomerAddress(customerId, address.address_id, address)) {
            update(ctx, address)
        }
    }

    private fun submit(request: Single<CustomerAddress>, retry: () -> Unit) {
        view?.showZeroState()
        disposables.add(
            request.flatMap { saved -> AddressRepository.getInstance().saveAddress(saved).toSingleDefault(saved) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ saved ->
                    view?.takeIf { it.isViewReady() }?.run {
                        hideZeroState()
                        onAddressSubmitted(saved)
                    }
                }, { error ->
                    view?.takeIf { it.isViewReady() }?.showError(error, Runnable { retry() })
                })
        )
    }

    /** Stops the running calls; nothing is reported to the screen afterwards. */
    fun detach() {
        disposables.clear()
        view = null
    }
}
