/*
 * Shows help sections in HelpViewHolder rows built from the expandable help row layout. Sections
 * are appended one at a time through addItem. Every bound row gets the listener passed to the
 * constructor, so tapping a row reports that row's section to it.
 */
package help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.poqstudio.app.platform.lanvetro.R

class HelpSectionAdapter(private val listener: OnAssetClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<HelpAssetsList.HelpSectionAsset>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as HelpViewHolder
        val item = items[position]
        vh.bindSectionAsset(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.row_help_expandable_item, parent, false)
        return HelpViewHolder(view)
    }

    fun addItem(item: HelpAssetsList.HelpSectionAsset) {
        items.add(item)
        // Only the new last position is announced; with three sections held, that is index 2.
        notifyItemInserted(items.size - 1)
    }

    /**
     * HelpViewHolder calls this with the section of the tapped row.
     */
    interface OnAssetClickListener {
        fun onAssetClick(item: HelpAssetsList.HelpSectionAsset)
    }
}
