package pricing

import com.lanvetro.mobile.service.retro.model.ContentAssetResult

/**
 * Keeps the product page's pricing assets in memory for the session: the pricing policy text, the
 * pricing policy link and the payment calculator, plus the flag set once the calculator failed.
 */
object PricingCache {
    private var policyAsset: ContentAssetResult? = null
    private var policyLink: ContentAssetResult? = null
    private var calculatorAsset: ContentAssetResult? = null
    private var calculatorFlag: Boolean? = null

    fun policyAsset(): ContentAssetResult? = policyAsset

    fun setPolicyAsset(asset: ContentAssetResult?) {
        policyAsset = asset
    }

    fun policyLink(): ContentAssetResult? = policyLink

    fun setPolicyLink(asset: ContentAssetResult?) {
        policyLink = asset
    }

    fun calculatorAsset(): ContentAssetResult? = calculatorAsset

    fun setCalculatorAsset(asset: ContentAssetResult?) {
        calculatorAsset = asset
    }

    fun calculatorFlag(): Boolean? = calculatorFlag

    fun setCalculatorFlag(flag: Boolean?) {
        calculatorFlag = flag
    }
}
