package addressbook

import app.ui.fragment.ViewReadiness
import com.lanvetro.mobile.service.retro.model.CustomerAddress

/** What the address form presenter reports back to its screen. */
interface AddAddressView : ViewReadiness {
    fun showZeroState()
    fun hideZeroState()
    fun showError(throwable: Throwable, onRetry: Runnable)
    /** The address was saved on the server (and locally). */
    fun onAddressSubmitted(address: CustomerAddress)
}
