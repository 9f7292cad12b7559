/*
 * Binds an RCF image banner whose imageWidth and imageHeight decide the image view's height and
 * the size Glide decodes imageUrl at. When either dimension is 0, sizing is deferred to a posted
 * resizeOnLayout call. That call re-checks the dimensions and, if they are still unusable, falls
 * back to a wrap-content load without a fixed size. unbind clears the Glide request on the image
 * view before reuse.
 */
package app.zalmelin.viewholders

import android.view.View
import android.view.ViewGroup
import app.content.ContentAssetListener
import app.databinding.ItemAssetRcfBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetRCF

class RcfBannerViewHolder(val binding: ItemAssetRcfBinding) :
        ContentAssetViewHolder(binding.root) {

    override fun bind(
        listener: ContentAssetListener?,
        data: ContentAsset
    ) {
        val rcfData = data as ContentAssetRCF
        binding.setAsset(rcfData)

        if (rcfData.imageWidth == 0 || rcfData.imageHeight == 0) {
            // Here this is the view holder; the check runs after the current main-thread work.
            binding.image.post { resizeOnLayout(this, data) }
        } else {
            resizeImage(rcfData)
        }

        binding.image.setOnClickListener { onImageClick(listener, data, it) }
    }

    override fun unbind() {
        // Cancels any pending load for this image view and releases its image.
        Glide.with(binding.image.context.applicationContext).clear(binding.image)
    }

    fun resizeImage(contentAssetRCF: ContentAssetRCF) {
        val height = contentAssetRCF.imageHeight
        val width = contentAssetRCF.imageWidth
        val imageParams = binding.image.layoutParams
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is used as given, without dp conversion. Example: 1080x400 makes the view
        // 400px tall, and override asks Glide for a 1080x400 image.
        imageParams.height = height
        binding.image.layoutParams = imageParams
        Glide.with(binding.image)
                .load(contentAssetRCF.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .override(width, height)
                .into(binding.image)
    }

    companion object {

        fun resizeOnLayout(rcf: RcfBannerViewHolder, data: ContentAsset) {
            val contentAssetRCF = data as ContentAssetRCF
            if (contentAssetRCF.imageWidth != 0 && contentAssetRCF.imageHeight != 0) {
                rcf.resizeImage(contentAssetRCF)
                return
            }
            // Without a usable size, the image view wraps the loaded image instead.
            val image = rcf.binding.image
            val imageParams = image.layoutParams
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            image.layoutParams = imageParams
            Glide.with(image)
                    .load(contentAssetRCF.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .into(image)
        }

        fun onImageClick(
            listener: ContentAssetListener?,
            data: ContentAsset,
            itemView: View
        ) {
            // itemView is not used; a null listener makes a tap do nothing.
            listener?.onRcfClicked(data as ContentAssetRCF)
        }
    }
}
