/*
 * Hands the info banner asset straight to its layout binding; there is nothing to release on
 * recycle.
 */
package app.zalmelin.viewholders

import app.content.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner
import app.databinding.ItemAssetInfoWindowBinding

class InfoBannerViewHolder(private val binding: ItemAssetInfoWindowBinding) : ContentAssetViewHolder(binding.root) {
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.banner = data as ContentAssetInfoBanner
    }

    override fun recycle() {}
}
