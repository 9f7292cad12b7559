/*
 * Delegates the menu screen's data work with the stored context. This covers content asset cache
 * reads and writes, ContentSlotStrategy calls, one AppPreferences value and remote calls through
 * BoopiFacadeProvider's facade. The only logic of its own is building the three menu slot requests
 * and reusing the menu asset id kept in MenuViewModel's shared fields for a limited time.
 */
package app.menu

import android.content.Context
import api.BoopiFacadeProvider
import io.reactivex.Single
import com.lanvetro.app.shop.plp.menu.MenuViewModel
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.utils.ContentSlotStrategy
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.app.views.contentslot.ContentAssetCache
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import app.core.AppPreferences
import java.util.Calendar
import java.util.Date
import io.reactivex.Completable

class MenuContentRepository(val context: Context) {

    fun fetchMenuContentAsset(menuAssetId: String): ContentAssetResult? =
        ContentAssetCache.getInstance().getAsset(context, menuAssetId)

    fun getContentSlotStrategy(): Completable =
        ContentSlotStrategy.createItem(context)

    /**
     * getBagCount and setBagCount both use the AppPreferences shop tab setting.
     */
    fun getBagCount(): Int =
        AppPreferences.getInstance(context).getShopTab()

    fun setBagCount(value: Int) {
        AppPreferences.getInstance(context).setShopTab(value)
    }

    /**
     * Returns one Single per slot, in first, second, third order, so callers can match results to
     * positions by index.
     */
    fun loadContentSlots(hasActiveConsent: Boolean): List<Single<ContentSlot>> {
        val list = listOf(
            ContentSlotStrategy.getFirstMenuSlotId(),
            ContentSlotStrategy.getSecondMenuSlotId(),
            ContentSlotStrategy.getThirdMenuSlotId()
        )
        return list.map {
            BoopiFacadeProvider.getFacade(context)
                .getContentSlot(context, it, true, hasActiveConsent)
        }
    }

    fun fetchMenuContentAssetAsync(menuAssetId: String) =
        BoopiFacadeProvider.getFacade(context).getContentAsset(menuAssetId)

    // The cached menu asset id is reused for 15 minutes after the last fetch.
    fun getMenuAssetIdOrRefresh(): Single<String> {
        val expiryTime = Calendar.getInstance().apply {
            timeInMillis = MenuViewModel.lastFetchTime?.timeInMillis ?: 0
            add(Calendar.MINUTE, 15)
        }
        val menuAssetId = MenuViewModel.menuAssetId
        return if (menuAssetId.isNullOrEmpty() || !Calendar.getInstance().before(expiryTime)) {
            MenuViewModel.lastFetchTime = null
            MenuViewModel.menuAssetId = null
            BoopiFacadeProvider
                .getFacade(context)
                .getMenuAssetIds()
        } else {
            Single.just(menuAssetId)
        }
    }

    fun getContentSlot(
        currentBagCount: Int,
        menuPosition: ContentSlotStrategy.Companion.MenuSlotPosition,
        menuOffset: Int
    ) = ContentSlotStrategy.getMenuSlot(
        context,
        false,
        false,
        currentBagCount,
        menuPosition,
        menuOffset
    )

    fun buildContentSlotItems(
        nextBagCount: Int,
        contentSlots: List<ContentSlot>,
        menus: List<Menu>
    ): List<Completable> = ContentSlotStrategy.buildItems(
        contentSlots,
        context,
        menus,
        nextBagCount
    )

    /**
     * Stored with the given expiry; fetchMenuContentAsset reads it back from the same cache by id
     * and may return null.
     */
    fun cacheContentAsset(menuContentResult: ContentAssetResult, expiryDate: Date) {
        ContentAssetCache.getInstance().storeAsset(context, menuContentResult, expiryDate)
    }
}
