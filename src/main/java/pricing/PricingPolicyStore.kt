package pricing

import com.lanvetro.mobile.service.retro.model.ContentAssetResult

/**
 * The pricing policy content asset, fetched once and kept for the rest of the run, so the bag,
 * checkout and product lists show it without fetching it again.
 */
object PricingPolicyStore {

    private var pricingPolicy: ContentAssetResult? = null

    fun load(): ContentAssetResult? = pricingPolicy

    fun store(asset: ContentAssetResult) {
        pricingPolicy = asset
    }
}
