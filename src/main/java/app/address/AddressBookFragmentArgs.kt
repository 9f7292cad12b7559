package app.address

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the address book: its mode (0 pick an address, 1 manage, 2 open the
 * add form at once) and the id of the address currently in use, under "current_address".
 */
class AddressBookFragmentArgs(val mode: Int, val preferredId: String?) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressBookFragmentArgs {
            bundle.classLoader = AddressBookFragmentArgs::class.java.classLoader
            return AddressBookFragmentArgs(bundle.getInt("mode", 0), bundle.getString("current_address"))
        }
    }
}
