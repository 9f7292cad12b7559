/*
 * Keeps a growing list of ContentAssetResult items and shows each one in a HelpViewHolder built
 * from the expandable help row layout. Items are only ever appended, one at a time, through
 * addAsset.
 */
package help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.poqstudio.app.platform.lanvetro.R

class ContentAssetAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val assets = ArrayList<ContentAssetResult>()

    override fun getItemCount(): Int {
        return assets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only HelpViewHolder instances.
        val vh = holder as HelpViewHolder
        val item = assets[position]
        vh.bindContentAsset(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.row_help_expandable_item, parent, false)
        return HelpViewHolder(view)
    }

    fun addAsset(asset: ContentAssetResult) {
        assets.add(asset)
        // With one asset already held, the new one sits at index 1, and only that row is announced
        // as inserted.
        notifyItemInserted(assets.size - 1)
    }
}
