/*
 * Binds one banner in three steps. It sets the slide callback and banner data on the binding,
 * paints the whole item's background from the banner's colour, then loads the banner image with
 * Glide at the fixed size, showing a placeholder until it arrives.
 */
package app.zalmelin.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView

import app.checkout2.BrandUtils
import app.content.ContentAssetListener
import app.databinding.AssetPagerItemBinding

import com.bumptech.glide.Glide

import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.poqstudio.app.platform.lanvetro.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** View holder for content assets. */
class BannerViewHolder(
    /** View binding instance. */
    private val binding: AssetPagerItemBinding,
    val width: Int,
    val height: Int
) : RecyclerView.ViewHolder(binding.root) {

    /** Binds the holder. */
    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        // setSlide and setBanner are data-binding variable setters. The layout's own expressions
        // use these values to fill its views.
        binding.apply {
            setSlide(callback)
            setBanner(data)
        }
        binding.root.run {
            // When parseColor gives null, the root background is cleared to transparent.
            val color = BrandUtils.parseColorOrResource(data.backgroundColor)
            setBackgroundColor(color?.toInt() ?: Color.TRANSPARENT)
        }
        binding.image.context ?: return
        // The image is decoded at exactly width × height. With DiskCacheStrategy.RESOURCE, the
        // resized result is what gets cached on disk, not the original download.
        Glide.with(binding.image)
            .load(data.imageUrl)
            .override(width, height)
            .placeholder(R.drawable.home_slider_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.image)
    }
}
