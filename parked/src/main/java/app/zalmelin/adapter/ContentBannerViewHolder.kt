package app.zalmelin.adapter

import androidx.recyclerview.widget.RecyclerView

import app.checkout2.BrandUtils
import app.content.ContentAssetListener
import app.databinding.AssetPagerItemBinding

import ca.b_2

import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.poqstudio.app.platform.lanvetro.R

import md.c_2

/** View holder for content assets. */
class ContentBannerViewHolder(
    private val binding: AssetPagerItemBinding,
    private val width: Int,
    private val height: Int
) : RecyclerView.ViewHolder(binding.root) {

    /** Binds the holder. */
    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        binding.apply {
            slide = callback
            banner = data

            // The colour goes on the image, not the root, and only when backgroundColor is
            // non-null and parses.
            data.backgroundColor?.let {
                BrandUtils.parseColorOrResource(it)?.let { color -> image.setBackgroundColor(color.toInt()) }
            }

            // The image request uses the width and height given at construction.
            b_2.c(image)
                .s(data.imageUrl)
                .V(width, height)
                .W(R.drawable.home_slider_placeholder)
                .h(c_2.d)
                .z0(image)
        }
    }
}
