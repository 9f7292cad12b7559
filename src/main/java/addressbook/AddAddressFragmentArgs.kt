/*
 * Carries the address form's arguments through a navigation Bundle: toBundle writes mode, address
 * and customer addresses under fixed keys, and fromBundle reads them back.
 */
package addressbook

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lanvetro.mobile.service.retro.model.CustomerAddress

/**
 * Navigation arguments of the address form: its mode, the address to edit (null for a new one)
 * and the customer's other addresses.
 */
class AddAddressFragmentArgs(
    val mode: Int,
    val address: CustomerAddress?,
    val customerAddresses: ArrayList<CustomerAddress>
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putInt(MODE, mode)
        putSerializable(ADDRESS, address)
        putSerializable(CUSTOMER_ADDRESSES, customerAddresses)
    }

    companion object {
        private const val MODE = "mode"
        private const val ADDRESS = "address"
        private const val CUSTOMER_ADDRESSES = "customerAddresses"

        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): AddAddressFragmentArgs {
            // Set so the serialized address objects are read back with this app's class loader.
            bundle.classLoader = AddAddressFragmentArgs::class.java.classLoader
            // A missing mode reads as 1, and a missing or non-list address-list entry reads as an
            // empty list, while an absent address stays null.
            return AddAddressFragmentArgs(
                bundle.getInt(MODE, 1),
                bundle.getSerializable(ADDRESS) as CustomerAddress?,
                (bundle.getSerializable(CUSTOMER_ADDRESSES) as? ArrayList<CustomerAddress>) ?: ArrayList()
            )
        }
    }
}
