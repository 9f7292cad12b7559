package app.address

import androidx.navigation.NavDirections
import addressbook.AddAddressFragmentArgs
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.poqstudio.app.platform.lanvetro.R

/** Navigation actions that leave the address book. */
object AddressBookDirections {

    /** The address form: a new address (address null) or an edit of the given one. */
    @JvmStatic
    fun actionToAddressBook(mode: Int, address: CustomerAddress?, customerAddresses: ArrayList<CustomerAddress>): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.navigate_to_add_address
            override fun getArguments() = AddAddressFragmentArgs(mode, address, customerAddresses).toBundle()
        }
}
