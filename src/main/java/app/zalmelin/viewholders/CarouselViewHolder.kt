/*
 * Binds a category carousel into a ViewPager2 that loops. The slide list gets a copy of the last
 * slide at the front and a copy of the first slide at the back. A page-change callback jumps from
 * either copy to the matching real slide, without animation, once scrolling settles. Each page
 * selection that is not one of those jumps queues a single delayed auto-advance. The callback and
 * the auto-scroll Handler are kept in fields, so the next bind can unregister the old callback and
 * recycle can cancel a pending advance.
 */
package app.zalmelin.viewholders

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.content.ContentAssetListener
import app.zalmelin.adapter.BannerAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel
import app.databinding.ItemAssetCategoryCarouselBinding
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class CarouselViewHolder(private val binding: ItemAssetCategoryCarouselBinding) : ContentAssetViewHolder(binding.root) {

    /**
     * Main-looper handler holding the pending auto-advance. It is replaced on every restart and
     * nulled on cancel.
     */
    private var autoScrollHandler: Handler? = null
    /**
     * Kept so the next bind on this reused holder can unregister it before registering a new one;
     * otherwise earlier callbacks would stay attached to the pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.setViewModel(listener)
        pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        val carousel = data as ContentAssetCategoryCarousel
        binding.setCarouselAsset(carousel)

        if (!carousel.title.isNullOrEmpty()) {
            binding.titleText.text = carousel.title
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }

        val imageSlideListInt = carousel.images.toMutableList()

        if (imageSlideListInt.size > 0) {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // The banner keeps the first image's aspect ratio at full screen width. For example, a
            // 1200x600 image on a 1080px screen gives scale 0.5 and a 540px banner.
            val scale = imageSlideListInt[0].imageHeight.toFloat() / imageSlideListInt[0].imageWidth
            val bannerHeight = scale * screenWidth

            // Without a listener the adapter is null, so the pager is left with no adapter.
            val adapter = listener?.let {
                BannerAdapter(carousel.images.toMutableList(), listener, screenWidth, bannerHeight.toInt())
            }
            // Copies of the first and last slides at the opposite ends let the pager wrap around.
            imageSlideListInt?.add(imageSlideListInt[0])
            // Trace for [a,b,c]: the line above gives [a,b,c,a], and index size-2 is then c, so
            // the result is [c,a,b,c,a]. Indices 1 to images.size hold the real slides.
            imageSlideListInt?.add(0, imageSlideListInt[imageSlideListInt.size - 2])

            // The adapter was built with the unpadded list; here its items are replaced with the
            // padded one.
            adapter?.items = imageSlideListInt

            binding.pager.offscreenPageLimit = 1
            binding.pager.adapter = adapter
            binding.indicator.setViewPager(binding.pager, true)
            binding.container.layoutParams.height = bannerHeight.toInt()

            val callback = object : ViewPager2.OnPageChangeCallback() {

                var atStart = false
                var atEnd = false
                var isJumping = false

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // The jump off a copy happens only after the pager comes to rest on it.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (atStart) {
                            // Marks the next onPageSelected as coming from this jump, so it does
                            // not restart auto-scroll.
                            isJumping = true

                            // itemCount-2 is the real last slide, e.g. index 3 in [c,a,b,c,a].
                            binding.pager.apply {
                                this.adapter?.let { adapter ->
                                    this.setCurrentItem(adapter.itemCount - 2, false)
                                }
                            }
                        }
                        if (atEnd) {
                            isJumping = true
                            // Index 1 is the real first slide.
                            binding.pager.setCurrentItem(1, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    if (isJumping) {
                        isJumping = false
                    } else {
                        // Queues the next auto-advance, aimed at the page after the one just
                        // selected.
                        startAutoScroll(carousel, position + 1)
                    }

                    // These flags are only acted on when scrolling goes idle. Position 0 is the
                    // front copy and the last index is the back copy.
                    when (position) {
                        0 -> {
                            atStart = true
                            atEnd = false
                        }
                        imageSlideListInt.size - 1 -> {
                            atStart = false
                            atEnd = true
                        }
                        else -> {
                            atStart = false
                            atEnd = false
                        }
                    }
                }
            }
            pageChangeCallback = callback
            binding.pager.registerOnPageChangeCallback(callback)

            binding.pager.apply {
                // Starts on the first real slide. The callback is registered before this call, so
                // it receives the selection.
                setCurrentItem(1, false)
            }
        }
    }

    override fun recycle() {
        // Clears Glide requests tied to the item view and drops any queued auto-advance.
        Glide.with(itemView.context.applicationContext).clear(itemView)
        binding.pager.removeCallbacks(null)
        cancelAutoScroll()
    }

    private fun cancelAutoScroll() {
        autoScrollHandler?.removeCallbacksAndMessages(null)
        autoScrollHandler = null
    }

    private fun startAutoScroll(carousel: ContentAssetCategoryCarousel, startPos: Int) {

        // Runs only when autoScroll is exactly true; null counts as off.
        if (carousel.autoScroll == true) {
            // lastPos is the index of the trailing copy. With 3 images it is 4, so an advance
            // aimed there goes to index 1 instead, animating back to the first real slide.
            val lastPos = carousel.images.size + 1
            // A mutable holder, so the runnable can read and advance the target position.
            val pos = Ref.IntRef()

            pos.element = startPos

            fun runnable() = Runnable {
                if (pos.element == lastPos) {
                    pos.element = 1
                }
                binding.pager.setCurrentItem(pos.element++, true)
            }

            // Drops any earlier pending advance, so at most one is queued.
            cancelAutoScroll()

            autoScrollHandler?.removeCallbacksAndMessages(null)
            autoScrollHandler = Handler(Looper.getMainLooper())
            // Posted once, after autoscrollTime seconds, or 1 second when that is null. The page
            // selection it causes calls startAutoScroll again, which keeps the carousel cycling.
            autoScrollHandler?.postDelayed(runnable(), TimeUnit.SECONDS.toMillis(carousel.autoscrollTime?.toLong() ?: 1L))
        }
    }
}
