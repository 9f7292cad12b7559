package menu

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the shop menu: menuId (a top-level menu to show), submenuId (a sub-menu
 * to open) and origin (where the menu was opened from). All are optional.
 */
data class MenuNavArguments(
    val menuId: String? = null,
    val submenuId: String? = null,
    val origin: String? = null
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("menuId", menuId)
        putString("submenuId", submenuId)
        putString("origin", origin)
    }

    companion object {
        // Static so that navigation can look it up by name
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenuNavArguments {
            bundle.setClassLoader(MenuNavArguments::class.java.classLoader)
            return MenuNavArguments(
                bundle.getString("menuId"),
                bundle.getString("submenuId"),
                bundle.getString("origin")
            )
        }
    }
}
