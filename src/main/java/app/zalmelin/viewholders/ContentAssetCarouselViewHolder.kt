/*
 * Shows a product carousel as pages in a ViewPager2 that wraps around endlessly. bind builds a
 * PagedGridAdapter from the product list, puts a copy of the last page in front and a copy of the
 * first page behind, and opens on the first real page. It registers one callback that silently
 * jumps from either copy to the real page it mirrors once scrolling stops. That callback is kept
 * in wrapCallback, so a rebind removes the old one before adding its own.
 */
package app.zalmelin.viewholders

import androidx.viewpager2.widget.ViewPager2
import app.content.ContentAssetListener
import app.zalmelin.adapter.PagedGridAdapter
import app.databinding.ItemAssetCarouselBinding
import com.bumptech.glide.Glide
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel

/** Content asset view displaying a horizontal carousel of products */
class ContentAssetCarouselViewHolder(val binding: ItemAssetCarouselBinding) :
    ContentAssetViewHolder(binding.root) {

    private var wrapCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(viewModel: ContentAssetListener?, item: ContentAsset) {
        binding.setCarousel(item as ContentAssetCarousel)
        binding.setViewModel(viewModel)

        // The listener reaches the adapter only when scarcity is exactly false; a null or true
        // value gives the adapter no listener.
        val adapter = PagedGridAdapter(if (item.scarcity == false) viewModel else null)
        item.productList?.let { adapter.populate(it) }
        val chunks = adapter.chunks
        wrapCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        wrapCallback = null
        if (chunks.isNotEmpty()) {
            // Add first item to the end and last item to the start so the carousel can wrap around
            chunks.add(chunks[0])
            // After the append, chunks[size - 2] is the original last page. Example: [A, B, C]
            // becomes [A, B, C, A], then [C, A, B, C, A].
            chunks.add(0, chunks[chunks.size - 2])
            adapter.chunks = chunks
            binding.pager.offscreenPageLimit = 1
            binding.pager.adapter = adapter
            binding.dotsIndicator.setViewPager(binding.pager, true)

            // Start on the first real page, past the wrap-around copy
            binding.pager.setCurrentItem(1, false)
            binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                var wrapToEnd = false
                var wrapToStart = false
                // The flags only record which copy is selected; the jump waits for the scroll to
                // settle.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        wrapToEnd = true
                        wrapToStart = false
                    } else if (position == chunks.size - 1) {
                        wrapToEnd = false
                        wrapToStart = true
                    } else {
                        wrapToEnd = false
                        wrapToStart = false
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        // The jump happens only when idle, so the swipe animation to the copy
                        // finishes first. itemCount - 2 is the real last page, index 3 in the
                        // example above.
                        if (wrapToEnd) {
                            binding.pager.adapter?.let {
                                val dummyPosition = it.itemCount - 2
                                binding.pager.setCurrentItem(dummyPosition, false)
                            }
                        }
                        if (wrapToStart) {
                            binding.pager.setCurrentItem(1, false)
                        }
                    }
                }
            }.also { wrapCallback = it })
        }
    }

    override fun unbind() {
        // Clears any Glide request on the root view using the application context.
        Glide.with(itemView.context.applicationContext).clear(itemView)
    }

    fun setCurrentItem(index: Int) {
        binding.pager.currentItem = index
    }

    /**
     * Callbacks added here are not stored in wrapCallback, so bind never removes them. Reported
     * positions count the copy at index 0.
     */
    fun addPageChangeListener(listener: (Int) -> Unit) {
        binding.pager.registerOnPageChangeCallback(PageChangeListener(listener))
    }

    class PageChangeListener(val onPageChange: (Int) -> Unit) :
        ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            onPageChange(position)
        }
    }
}
