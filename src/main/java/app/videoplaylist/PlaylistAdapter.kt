/*
 * Shows playlist videos in a RecyclerView and tracks at most one selected row, plus one shared
 * playing flag that every bind passes to VideoViewHolder. setVideos replaces the whole list.
 * updateSelection and setPlaying redraw only the row they affect. Row clicks go to the
 * VideoClickListener given to the constructor.
 */
package app.videoplaylist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import app.databinding.ItemPlaylistVideoBinding

class PlaylistAdapter(val clickListener: VideoClickListener) :
        RecyclerView.Adapter<VideoViewHolder>() {

    companion object {
        const val ITEM_SPACING_DP = 8
    }

    private val videos = mutableListOf<ContentAssetVideo>()

    /**
     * -1 means no row is selected; onBindViewHolder compares it with each position to decide which
     * row shows the selected look.
     */
    private var selectedPosition = -1

    private var isPlaying: Boolean = false

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ItemPlaylistVideoBinding.inflate(LayoutInflater.from(parent.context))
        return VideoViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(
            videos[position],
            position,
            selectedPosition == position,
            isPlaying)
    }

    /**
     * Null or empty input leaves the list empty. The old items are reported as removed and the new
     * ones as inserted from index 0.
     */
    fun setVideos(videos: List<ContentAssetVideo>?) {
        val removed = this.videos.size
        this.videos.clear()
        notifyItemRangeRemoved(0, removed)
        if (!videos.isNullOrEmpty()) {
            this.videos.addAll(videos)
            notifyItemRangeInserted(0, videos.size)
        }
    }

    fun setPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        // Only the selected row shows the play or pause state, so only that row is redrawn; with
        // no selection nothing is notified.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Selecting redraws only the given row, so a previously selected row keeps its look until it
     * is passed here with isSelected false. Deselecting a row that is not the selected one leaves
     * selectedPosition as it is, but that row is still redrawn. A null position does nothing.
     */
    fun updateSelection(position: Int?, isSelected: Boolean) {
        if (position == null) return

        if (isSelected) {
            selectedPosition = position
        } else if (selectedPosition == position) {
            selectedPosition = -1
        }
        notifyItemChanged(position)
    }

}
