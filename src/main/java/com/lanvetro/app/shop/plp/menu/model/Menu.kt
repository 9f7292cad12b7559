package com.lanvetro.app.shop.plp.menu.model

import com.google.gson.JsonObject

/**
 * One entry of the shop menu content asset (a JSON list of menus, read with Gson). An entry is a
 * "heading", a "category" (category_id and filters open a PLP), a "navigation" entry (a landing
 * page), or a parent of sub_menu entries. position keeps the list's scroll offset for its tab.
 */
data class Menu(
    val id: String = "",
    val name: String = "",
    val type: String? = null,
    val navigation: String = "",
    val category_id: String? = null,
    val filters: String? = null,
    val image_link: String? = null,
    val extra: JsonObject? = null,
    val sub_menu: MutableList<Menu> = mutableListOf(),
    val layout: String? = null
) {
    var position: Int = 0

    /** The sub-menu is shown as a grid when the asset says so (layout "grid" or extra "layout": "grid"). */
    fun isGridLayout(): Boolean =
        layout.equals("grid", true) || extra?.get("layout")?.asString.equals("grid", true)

    fun isWomens(): Boolean = matches("women")

    fun isMens(): Boolean = !isWomens() && matches("men")

    /** A "show more" row expands the list it is in rather than opening anything. */
    fun showMore(): Boolean = type.equals("show_more", true) || type.equals("showmore", true)

    private fun matches(word: String): Boolean =
        listOfNotNull(id, name, category_id).any { it.lowercase().contains(word) }
}
