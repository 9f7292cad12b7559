package com.lanvetro.app.utils

import android.content.Context
import api.BoopiFacadeProvider
import cache.MenuCache
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.views.contentslot.ContentAssetCache
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Which content slots the shop menu shows, and how the slots fetched with the menu are assigned to
 * its top-level menus. Gender codes: 0 womens, 1 mens, -1 any other menu.
 */
class ContentSlotStrategy {

    /** The tabs of the product info popup. */
    enum class PDPInfoPopupSection {
        DETAILS, DELIVERY, RETURNS
    }

    companion object {

        enum class MenuSlotPosition(val suffix: String) {
            MENU_SLOT_ABOVE("above"),
            MENU_SLOT_BELOW("below")
        }

        /** The slot shared by every menu. */
        fun getFirstMenuSlotId() = "app-menu-global"

        fun getSecondMenuSlotId() = "app-menu-womens"

        fun getThirdMenuSlotId() = "app-menu-mens"

        private fun genderName(gender: Int) = when (gender) {
            0 -> "womens"
            1 -> "mens"
            else -> "global"
        }

        /** e.g. "app-menu-womens-above" for the first tab, "app-menu-mens-below-2" for the third. */
        fun getMenuSlotId(gender: Int, position: MenuSlotPosition, menuOffset: Int): String =
            "app-menu-${genderName(gender)}-${position.suffix}" + if (menuOffset > 0) "-$menuOffset" else ""

        fun getMenuSlot(
            context: Context,
            useCache: Boolean,
            updateCache: Boolean,
            gender: Int,
            position: MenuSlotPosition,
            menuOffset: Int
        ): Single<ContentSlot> = BoopiFacadeProvider.getFacade(context)
            .getContentSlot(context, getMenuSlotId(gender, position, menuOffset), useCache, updateCache)

        /**
         * One completable per menu of the given gender: it stores, for that menu, the gender's slot
         * (above the list) and the global slot (below it), so the menu screen shows them without
         * fetching again. Menus of another gender, or a gender with no fetched slot, get nothing.
         */
        fun buildItems(
            contentSlots: List<ContentSlot>,
            context: Context,
            menus: List<Menu>,
            gender: Int
        ): List<Completable> {
            val genderSlot = contentSlots.firstOrNull {
                it.id == if (gender == 1) getThirdMenuSlotId() else getSecondMenuSlotId()
            } ?: return emptyList()
            val globalSlot = contentSlots.firstOrNull { it.id == getFirstMenuSlotId() } ?: ContentSlot()
            return menus.filter { if (gender == 1) it.isMens() else it.isWomens() }.map { menu ->
                Completable.fromAction { MenuCache.instance.putMenuSlots(menu.id, Pair(genderSlot, globalSlot)) }
            }
        }

        /**
         * The content asset shown at the top of a tab of the product info popup: the first asset
         * of the tab's slot ("mobile-app_product_ui_delivery" for the delivery tab). Nothing is
         * emitted when the slot is empty or cannot be loaded.
         */
        fun getInfoPopupSlot(
            context: Context?,
            product: PDPProduct?,
            section: PDPInfoPopupSection,
            useCache: Boolean,
            updateCache: Boolean
        ): Maybe<String> {
            val ctx = context ?: return Maybe.empty()
            val slotId = "mobile-app_product_ui_" + section.name.lowercase()
            return BoopiFacadeProvider.getFacade(ctx)
                .getContentSlot(ctx, slotId, useCache, updateCache)
                .flatMapMaybe { slot ->
                    slot.slotIds.firstOrNull()?.let { Maybe.just(it) } ?: Maybe.empty()
                }
                .onErrorComplete()
        }

        /**
         * Ends a menu load: from now on a fetched menu asset is also kept on disk, until the
         * default expiry.
         */
        fun createItem(context: Context): Completable = Completable.fromAction {
            ContentAssetCache.menuSlotDateToExpiryFromDisk = ContentAssetCache.defaultExpiry
        }
    }
}
