package app.address

import com.lanvetro.mobile.service.retro.model.Customer

/** What the address book presenter reports back to its screen. */
interface CustomerCallback {
    fun showLoading()
    fun hideLoading()
    fun onError(error: Throwable)
    fun onCustomerLoaded(customer: Customer)
}
