/*
 * Binds one banner. It sets the slide callback and banner data, colours the image view's own
 * background from the banner colour, and loads the image with Glide at the fixed size with a
 * placeholder.
 */
package app.zalmelin.adapter

import androidx.recyclerview.widget.RecyclerView

import app.checkout2.BrandUtils
import app.content.ContentAssetListener
import app.databinding.AssetPagerItemBinding

import com.bumptech.glide.Glide

import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.poqstudio.app.platform.lanvetro.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** View holder for content assets. */
class ContentBannerViewHolder(
    private val binding: AssetPagerItemBinding,
    private val width: Int,
    private val height: Int
) : RecyclerView.ViewHolder(binding.root) {

    /** Binds the holder. */
    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        binding.apply {
            setSlide(callback)
            setBanner(data)

            // Cleared first, so a recycled holder drops the previous banner's colour when this
            // banner has no colour or the colour does not parse.
            image.background = null
            data.backgroundColor?.let {
                BrandUtils.parseColorOrResource(it)?.let { color -> image.setBackgroundColor(color.toInt()) }
            }

            // Decoded at width × height. The resized resource is what gets cached on disk.
            Glide.with(image)
                .load(data.imageUrl)
                .override(width, height)
                .placeholder(R.drawable.home_slider_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image)
        }
    }
}
