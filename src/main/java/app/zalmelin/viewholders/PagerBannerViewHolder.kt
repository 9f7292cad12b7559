/*
 * Shows a pager of banner images for a pager content asset. Each page is sized to the full screen
 * width and to the first image's proportions, and a dots indicator follows the pager. An asset
 * with no images hides the whole row.
 */
package app.zalmelin.viewholders

import android.view.View
import app.content.ContentAssetListener
import app.zalmelin.adapter.ContentBannerAdapter
import app.databinding.ItemAssetPagerBannerBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPager

class PagerBannerViewHolder(private val binding: ItemAssetPagerBannerBinding) : ContentAssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.setBanner(listener)
        val contentAssetPager = data as ContentAssetPager
        binding.setContentAssetPager(contentAssetPager)
        if (contentAssetPager.images.isNotEmpty()) {
            binding.root.visibility = View.VISIBLE

            // This is height over width of the first image, which must be a ContentAssetBanner for
            // the cast to succeed. For example, 600 / 1200 gives 0.5, and the same ratio is used
            // for every page.
            val aspectRatio = (contentAssetPager.images[0] as ContentAssetBanner).imageHeight.toFloat() /
                    (contentAssetPager.images[0] as ContentAssetBanner).imageWidth

            val screenWith = binding.root.context.resources.displayMetrics.widthPixels
            // The page height is the screen width scaled by the ratio and truncated by toInt. For
            // example, a 1080-pixel-wide screen with a ratio of 0.5 gives 540.
            val screenHeight = (screenWith * aspectRatio).toInt()

            binding.viewPager.adapter =
                listener?.let { ContentBannerAdapter(contentAssetPager.images.toList(), it, screenWith, screenHeight) }
            // The indicator is attached after the adapter is set. With a null listener the pager
            // has no adapter.
            binding.dotsIndicator.setViewPager(binding.viewPager, false)
        } else {
            // GONE rather than INVISIBLE, so an empty pager takes up no space in the list.
            binding.root.visibility = View.GONE
        }
    }

    override fun release() {
        // Nothing to release
    }
}
