/*
 * Binds a product slider asset to a horizontal list whose items are a fraction of the screen width
 * wide. Of the two injected view pools, one is chosen by how many full products the slider shows,
 * so item views are only reused between sliders of the same layout. bind rebuilds the layout
 * manager and adapter each time. restoreScrollState and addScrollStateListener let the owner
 * capture the layout manager state when scrolling settles and reapply it once bind has installed a
 * LinearLayoutManager.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.viewholders.ContentAssetViewHolder
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ItemAssetSliderBinding
import app.content.ContentAssetListener
import app.elretra.ContentAssetAdapter2
import app.elretra.SpacingItemDecoration
import app.checkout2.BrandUtils
import app.checkout2.ViewUtils

class SliderViewHolder(
    private val binding: ItemAssetSliderBinding,
    private val sliderPoolTwoFullItems: RecyclerView.RecycledViewPool,
    private val sliderPoolThreeFullItems: RecyclerView.RecycledViewPool
) : ContentAssetViewHolder(binding.root) {

    override fun unbind() {}

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val slider = data as ContentAssetSlider

        binding.setSlider(slider)
        binding.setProductAsset(listener)

        binding.titleText.isAllCaps = BrandUtils.isLanvetro()

        slider.productList?.let { array ->
            with(binding.sliderList) {
                val recyclerView = binding.sliderList

                // Any value other than 3 falls back to the two-item pool.
                setRecycledViewPool(when (slider.fullProductsShown) {
                    3 -> sliderPoolThreeFullItems
                    else -> sliderPoolTwoFullItems
                })

                // For example, imageRelativeWidth 0.4 on a 1080 px screen gives 432 px, truncated
                // toward zero.
                val imageWidth = (slider.imageRelativeWidth * context.resources.displayMetrics.widthPixels).toInt()
                val layoutManager = object : LinearLayoutManager(context) {
                    // Sizes every item to the computed width and the image-ratio height
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        val height = ViewUtils.getDimenFloat(recyclerView.context, R.dimen.usual_image_ratio)
                        val newHeight = imageWidth.toFloat().times(height)
                        lp?.width = imageWidth
                        lp?.height = newHeight.toInt()
                        return true
                    }
                }
                layoutManager.setInitialPrefetchItemCount(4)
                layoutManager.setOrientation(RecyclerView.HORIZONTAL)
                recyclerView.layoutManager = layoutManager

                if (itemDecorationCount == 0 && !BrandUtils.isLanvetro()) addItemDecoration(SpacingItemDecoration(context))

                // Scarcity sliders give their items no listener. Comparing to true means a null
                // scarcity counts as not scarce.
                val listenerForItems = if (slider.scarcity == true) {
                    null
                } else {
                    listener
                }
                adapter = ContentAssetAdapter2(array, listenerForItems, imageWidth = imageWidth, isGrid = false)
            }
        }
    }

    fun restoreScrollState(parcelable: Parcelable?) {
        // Does nothing for a null state or for a layout manager that is not a LinearLayoutManager.
        parcelable?.let { (binding.sliderList.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(parcelable) }
    }

    fun addScrollStateListener(listener: (Parcelable?) -> Unit) =
        binding.sliderList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the idle state reports, so the callback runs when a scroll settles, not
                    // on every scroll step.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            listener((binding.sliderList.layoutManager as? LinearLayoutManager)?.onSaveInstanceState())
                        }
                    }
                }
            }
        )
}
