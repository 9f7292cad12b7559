package cache

import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.views.contentslot.ContentSlot

/**
 * In-memory cache of the unpacked shop menus and, per menu id, the content slots shown above and
 * below its list. Lives as long as the process.
 */
class MenuCache private constructor() {

    companion object {
        val instance: MenuCache by lazy { MenuCache() }
    }

    var menus: List<Menu> = emptyList()

    private val menuSlots = HashMap<String, Pair<ContentSlot, ContentSlot>>()

    fun getMenuSlots(menuId: String): Pair<ContentSlot, ContentSlot>? = menuSlots[menuId]

    fun putMenuSlots(menuId: String, slots: Pair<ContentSlot, ContentSlot>) {
        menuSlots[menuId] = slots
    }
}
