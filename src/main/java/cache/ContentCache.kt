package cache

import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

/**
 * The content the home screens have already loaded, kept in memory for the app's lifetime: the
 * home feed, the profile tiles, the menu asset, the pricing policy and each slot's assets. clear()
 * drops it all, so the next load fetches again.
 */
object ContentCache {

    private var homeContent: List<ContentAsset>? = null
    private var profileContent: List<ContentAsset>? = null
    private var menuContent: ContentAssetResult? = null
    private var pricingPolicy: ContentAssetResult? = null
    private val slotContent = HashMap<String, List<ContentAsset>>()

    fun getHomeContent(): List<ContentAsset>? = homeContent

    fun setHomeContent(content: List<ContentAsset>) {
        homeContent = content
    }

    fun getProfileContent(): List<ContentAsset>? = profileContent

    fun setProfileContent(content: List<ContentAsset>) {
        profileContent = content
    }

    fun getMenuContent(): ContentAssetResult? = menuContent

    fun setMenuContent(content: ContentAssetResult) {
        menuContent = content
    }

    fun getPricingPolicy(): ContentAssetResult? = pricingPolicy

    fun setPricingPolicy(policy: ContentAssetResult) {
        pricingPolicy = policy
    }

    fun getSlotContent(slotId: String): List<ContentAsset>? = slotContent[slotId]

    fun setSlotContent(slotId: String, content: List<ContentAsset>) {
        slotContent[slotId] = content
    }

    fun clear() {
        homeContent = null
        profileContent = null
        menuContent = null
        pricingPolicy = null
        slotContent.clear()
    }
}
