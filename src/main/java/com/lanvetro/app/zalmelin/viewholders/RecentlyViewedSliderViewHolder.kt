/*
 * Binds a recently viewed asset to a horizontal product strip whose item size comes from the
 * screen width. After setting the binding variables, bind only acts when the item list is
 * non-null. It then adds spacing, installs a layout manager that forces each child's size, caps
 * the list at maxItemCount, and sets a new ContentAssetAdapter2 with that width and the price
 * flag. The layout manager and adapter are replaced on every bind, while the spacing decoration is
 * only added when the RecyclerView has none.
 */
package com.lanvetro.app.zalmelin.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.viewholders.ContentAssetViewHolder
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ItemAssetRecentlyViewedBinding
import app.content.ContentAssetListener
import app.elretra.ContentAssetAdapter2
import app.elretra.SpacingItemDecoration
import app.checkout2.BrandUtils
import app.checkout2.ViewUtils

class RecentlyViewedSliderViewHolder(
    private val binding: ItemAssetRecentlyViewedBinding
) : ContentAssetViewHolder(binding.root) {

    override fun unbind() {
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val recentlyViewedData = data as ContentAssetRecentlyViewed
        binding.recentlyViewedAsset = recentlyViewedData
        binding.viewModel = listener

        binding.titleText.isAllCaps = BrandUtils.isLanvetro()

        recentlyViewedData.recentlyViewedItems?.let { array ->
            with(binding.recyclerView) {

                // The count check stops repeated binds of a recycled holder from stacking
                // decorations. When isLanvetro is true, no spacing is added.
                if (itemDecorationCount == 0 && !BrandUtils.isLanvetro()) addItemDecoration(SpacingItemDecoration(context))

                // On a 1080 px screen, three full products gives 1080/7*2 = 308, because the
                // integer division comes first. Any other count gives 1080/5*2 = 432.
                val divider = if (recentlyViewedData.fullProductsShown == 3) 7 else 5
                val imageWidth = context.resources.displayMetrics.widthPixels.div(divider) * 2
                val layoutManager = object : LinearLayoutManager(context) {
                    // Sizes every item to the computed width and the ratio-based height
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        val dimenId = if (recentlyViewedData.priceEnabled) {
                            R.dimen.pdp_recently_viewed_container_ratio
                        } else {
                            R.dimen.usual_image_ratio
                        }
                        val ratio = ViewUtils.getDimenFloat(this@with.context, dimenId)
                        val newHeight = imageWidth.times(ratio)
                        lp?.width = imageWidth
                        lp?.height = newHeight.toInt()
                        return true
                    }
                }

                // Truncation copies into a new ArrayList, while shorter lists are passed on as the
                // same instance.
                val newItemList = if (array.size > recentlyViewedData.maxItemCount) {
                    array.take(recentlyViewedData.maxItemCount).let(::ArrayList)
                } else {
                    array
                }

                layoutManager.setInitialPrefetchItemCount(4)
                layoutManager.setOrientation(RecyclerView.HORIZONTAL)
                this.layoutManager = layoutManager

                adapter = ContentAssetAdapter2(
                    items = newItemList,
                    viewModel = listener,
                    imageWidth = imageWidth,
                    priceEnabled = recentlyViewedData.priceEnabled,
                    isGrid = false,
                )
            }
        }
    }
}
