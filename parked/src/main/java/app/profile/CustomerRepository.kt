package app.profile

import android.content.Context

import app.core.AppPreferences

import app.network.BoopiFacadeProvider

import co.v_2

import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.Customer

import app.data.AddressRepository

import retrofit2.Response

class CustomerRepository(
    private val context: Context,
    private val prefs: AppPreferences
) {
    /**
     * Built once per repository from the given context.
     */
    private val api: BoopiFacade = BoopiFacadeProvider.provide(context)

    /**
     * Looks the customer up by the id stored in preferences, not through the update api.
     */
    fun fetchCustomer(): v_2<Customer> =
        AddressRepository.getInstance().getCustomer(prefs.customerId).G(ap.a_2.b())

    /**
     * Returns the raw Response so callers can check status and headers themselves.
     */
    fun updateCustomer(customer: Customer): v_2<Response<Customer>> =
        api.updateCustomerInfo(customer)

    /**
     * Saving runs through the address repository, not the api.
     */
    fun storeCustomer(customer: Customer) {
        AddressRepository.getInstance().saveCustomer(customer)
            .y(ap.a_2.b())
            .o(fo.a_2.a())
            .p()
            .u()
    }
}
