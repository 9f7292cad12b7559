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
class BannerViewHolder(
    /** View binding instance. */
    private val binding: AssetPagerItemBinding,
    val width: Int,
    val height: Int
) : RecyclerView.ViewHolder(binding.root) {

    /** Binds the holder. */
    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        binding.apply {
            // The binding variables are set before the background and image, so layout expressions
            // see this banner.
            slide = callback
            banner = data
        }
        binding.root.run {
            // When parseColor gives null, the root background is left as it was.
            val color = BrandUtils.parseColorOrResource(data.backgroundColor)
            color ?: return@run
            setBackgroundColor(color.toInt())
        }
        // The image step is skipped if the view has no context.
        binding.image.context ?: return
        b_2.c(binding.image)
            .s(data.imageUrl)
            .V(width, height)
            .W(R.drawable.home_slider_placeholder)
            .h(c_2.d)
            .z0(binding.image)
    }
}
