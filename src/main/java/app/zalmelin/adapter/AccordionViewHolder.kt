/*
 * Holds one accordion row. The adapter wires expansion behaviour through `header` and `layout`.
 * `bind` fills in the title and the nested list of usable assets.
 */
package app.zalmelin.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.content.ContentAssetListener
import app.databinding.AssetAccordionRowBinding

import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.AccordionCategory
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout

/** View holder for accordion. */
class AccordionViewHolder(private val binding: AssetAccordionRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** The header of the expandable row. */
    val header: ExpansionHeader get() = binding.expansionHeader

    /** The expandable layout of the row. */
    val layout: ExpansionLayout get() = binding.expansionLayout

    /** Binds the holder. */
    fun bind(data: AccordionCategory, callback: ContentAssetListener) {
        binding.titleText.text = data.title
        // A null or empty asset list sets the adapter to null, so a recycled row does not keep
        // showing the previous category's assets.
        if (!data.usableAssets.isNullOrEmpty()) {
            val adapter = ContentAssetAdapter(data.usableAssets, callback)
            binding.recyclerView.adapter = adapter
        } else {
            binding.recyclerView.adapter = null
        }
        // A fresh LinearLayoutManager, vertical by default, is set on every bind whether or not an
        // adapter was attached.
        binding.recyclerView
            .layoutManager = LinearLayoutManager(binding.root.context)
    }
}
