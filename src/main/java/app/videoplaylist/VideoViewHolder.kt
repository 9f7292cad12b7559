/*
 * Binds one playlist video into a row: a square thumbnail loaded with Glide, the title and
 * subtitle, and an overlay with a play or pause icon on the selected row only. The adapter
 * supplies the selection and playing state on each bind. Taps report the bound position to the
 * VideoClickListener.
 */
package app.videoplaylist

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ItemPlaylistVideoBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@SuppressLint("CheckResult")
class VideoViewHolder(
    val binding: ItemPlaylistVideoBinding,
    val clickListener: VideoClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val screenWidth = binding.root.resources.displayMetrics.widthPixels
    /**
     * The thumbnail side is a third of the screen width in pixels. For example, 1080 × 0.33 =
     * 356.4, which is truncated to 356.
     */
    private val thumbnailSize = (screenWidth * .33).toInt()

    fun bind(video: ContentAssetVideo, position: Int, isSelected: Boolean, isPlaying: Boolean) {
        // Width and height are set on every bind, so the thumbnail is square whatever size the
        // layout gave it.
        val layoutParams = binding.thumbnailLayout.layoutParams
        layoutParams.width = thumbnailSize
        layoutParams.height = thumbnailSize
        binding.thumbnailLayout.layoutParams = layoutParams

        // Skipping the memory cache means every bind reloads the image rather than reusing it from
        // memory, with a 300 ms cross-fade on each load.
        Glide.with(binding.thumbnail)
            .load(video.imageUrl)
            .centerCrop()
            .apply(
                RequestOptions()
                    .skipMemoryCache(true)
            )
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(binding.thumbnail)

        // Both branches set the overlay and icon visibility, so a recycled view never keeps the
        // selected look from a row it showed before.
        if (isSelected) {
            binding.thumbnailOverlay.visibility = View.VISIBLE
            binding.pauseIcon.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow)
            binding.pauseIcon.visibility = View.VISIBLE
        } else {
            binding.thumbnailOverlay.visibility = View.GONE
            binding.pauseIcon.visibility = View.GONE
        }

        binding.videoTitle.text = video.title
        binding.videoSubtitle.text = video.subtitle
        // The click reports the position passed to this bind, not the holder's current adapter
        // position.
        itemView.setOnClickListener {
            clickListener.onVideoClick(position)
        }
    }

}
