package app.zalmelin.viewholders

import android.view.View
import android.view.ViewGroup
import app.content.ContentAssetListener
import app.databinding.ItemAssetRcfBinding
import app.imagecache.CachePolicies
import app.imageloading.ImageLoader2
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.utils.setOnClick

class RcfBannerViewHolder(val binding: ItemAssetRcfBinding) :
        ContentAssetViewHolder(binding.root) {

    override fun bind(
        listener: ContentAssetListener?,
        data: ContentAsset
    ) {
        val rcfData = data as ContentAssetRCF
        binding.asset = rcfData

        // If either dimension is 0, resizing is posted to run after the image view's layout pass
        // instead of applying the 0 size now.
        if (rcfData.getImageWidth() == 0 || rcfData.getImageHeight() == 0) {
            binding.contentAssetImage.post { resizeOnLayout(this, data) }
        } else {
            resizeImage(rcfData)
        }

        binding.contentAssetImage.setOnClick { onImageClick(listener, data, it) }
    }

    override fun unbind() {
        ImageLoader2.with(binding.contentAssetImage.context).clear(binding.contentAssetImage)
    }

    /**
     * The height is the asset's value in pixels with width MATCH_PARENT, while override() asks the
     * loader for exactly the asset's width and height.
     */
    fun resizeImage(contentAssetRCF: ContentAssetRCF) {
        val height = contentAssetRCF.getImageHeight()
        val width = contentAssetRCF.getImageWidth()
        val imageParams = binding.contentAssetImage.layoutParams
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        imageParams.height = height
        // Reassigning layoutParams makes the view pick up the changed height.
        binding.contentAssetImage.layoutParams = imageParams
        ImageLoader2.with(binding.contentAssetImage)
                .load(contentAssetRCF.getImageUrl())
                .diskCacheStrategy(CachePolicies.ASSET_IMAGE)
                .dontAnimate()
                .override(width, height)
                .into(binding.contentAssetImage)
    }

    companion object {

        /**
         * The companion has no instance, so the holder is passed in explicitly.
         */
        fun resizeOnLayout(rcf: RcfBannerViewHolder, data: ContentAsset) {
            val contentAssetRCF = data as ContentAssetRCF
            rcf.resizeImage(contentAssetRCF)
        }

        fun onImageClick(
            listener: ContentAssetListener?,
            data: ContentAsset,
            itemView: View
        ) {
            listener?.onRcfClicked(data as ContentAssetRCF)
        }
    }
}
