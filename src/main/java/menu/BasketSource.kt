package menu

import android.os.Bundle
import androidx.navigation.NavDirections
import com.poqstudio.app.platform.lanvetro.R

/**
 * The ways out of the shop menu: a menu with a sub-menu opens the menu screen again on that
 * sub-menu (read back through MenuNavArguments), titled with the sub-menu's name.
 */
object BasketSource {

    @JvmStatic
    fun actionToSubmenu(): ActionToSubmenu = ActionToSubmenu()

    class ActionToSubmenu : NavDirections {
        private val bundle = Bundle()

        fun setOrigin(origin: String?): ActionToSubmenu = apply { bundle.putString("origin", origin) }

        fun setSubmenuId(submenuId: String?): ActionToSubmenu = apply { bundle.putString("submenuId", submenuId) }

        fun setTitle(title: String?): ActionToSubmenu = apply { bundle.putString("title", title) }

        override fun getActionId(): Int = R.id.nav_item_shop

        override fun getArguments(): Bundle = bundle
    }
}
