/*
 * Lays out a row of banner images in one container. All widths, heights and paddings are scaled by
 * one factor, so the row's total width matches the display width. Each image's click is sent to
 * the listener's navigation callback.
 */
package app.zalmelin.viewholders

import android.view.View
import android.widget.ImageView
import app.content.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import app.databinding.ItemAssetColumnBannerBinding
import com.bumptech.glide.Glide

class ColumnBannerViewHolder(private val binding: ItemAssetColumnBannerBinding) : ContentAssetViewHolder(binding.root) {

    /**
     * Does nothing when there is no listener; the third argument is always false.
     */
    private fun openBannerLink(listener: ContentAssetListener?, image: ContentAssetBanner, view: View) {
        listener?.let {
            listener.onNavigationClicked(image.navigation, image.name, false)
        }
    }

    override fun recycle() {}

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val banner = data as ContentAssetColumnBanner
        binding.setColumnBanner(banner)
        val imagesList = banner.images

        val scaleFactor = computeScaleFactor(banner)

        if (!imagesList.isNullOrEmpty()){
            // The container height is the first image's height scaled, e.g. 400 × 1.08 gives 432.
            binding.container.layoutParams.height = (imagesList[0].imageHeight * scaleFactor).toInt()
        }

        binding.container.apply {
            // Cleared first because the holder is reused; otherwise image views from an earlier
            // bind would pile up.
            removeAllViews()
            for (image in imagesList) {
                val imageView = ImageView(context)
                imageView.setPadding((image.paddingLeft * scaleFactor).toInt(),
                    (image.paddingTop * scaleFactor).toInt(),
                    (image.paddingRight * scaleFactor).toInt(),
                    (image.paddingBottom * scaleFactor).toInt())

                addView(imageView)
                // Glide loads each image at its scaled size, so the bitmap matches the scaled
                // slot.
                Glide.with(imageView)
                        .load(image.imageUrl)
                        .override((image.imageWidth * scaleFactor).toInt(), (image.imageHeight * scaleFactor).toInt())
                        .into(imageView)

                imageView.setOnClickListener{ view ->
                    openBannerLink(listener, image, view)
                }
            }
        }
    }

    /**
     * Returns display width divided by the summed image widths plus left and right paddings. For
     * example, a 1080px screen with two 500px images, each padded 10px on both sides, gives
     * 1080/1040 ≈ 1.04. A row wider than the screen gets a factor below 1, and an exact fit gives
     * 1.0.
     */
    private fun computeScaleFactor(banner: ContentAssetColumnBanner): Double {
        val availableScreenwidth = binding.root.context.resources.displayMetrics.widthPixels

        var usedWidth = 0.0

        banner.images.forEach { images ->
            usedWidth += (images.paddingLeft + images.paddingRight + images.imageWidth)
        }

        if (usedWidth < availableScreenwidth){
            return availableScreenwidth / usedWidth
        }else if (usedWidth > availableScreenwidth){
            return availableScreenwidth  / usedWidth
        }
        return 1.0
    }
}
