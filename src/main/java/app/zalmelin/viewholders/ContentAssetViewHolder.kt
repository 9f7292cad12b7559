package app.zalmelin.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset

/**
 * A row of the content feed. bind shows one asset; unbind, release and recycle let a holder drop
 * what it holds (players, timers, image requests) when its row goes away; each does nothing
 * unless the holder overrides it.
 */
abstract class ContentAssetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(listener: ContentAssetListener?, data: ContentAsset)

    open fun unbind() {}

    open fun release() {}

    open fun recycle() {}
}
