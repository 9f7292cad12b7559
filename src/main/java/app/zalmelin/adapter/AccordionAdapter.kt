/*
 * Turns a list of accordion categories into expandable rows. Each row's expansion handling is
 * wired once, when its holder is created. On every expand or collapse, the row reports the new
 * state to the scroll listener and recolours its header. Binding then only swaps the content.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.content.ContentAssetListener
import app.databinding.AssetAccordionRowBinding

import com.lanvetro.app.zalmelin.models.AccordionCategory
import com.poqstudio.app.platform.lanvetro.R

import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection

/** Adapter for a accordion. */
class AccordionAdapter(
    dataset: List<AccordionCategory>,
    private val callback: ContentAssetListener,
    val listener: AccordionScrollListener
) : RecyclerView.Adapter<AccordionViewHolder>() {

    /**
     * The row count and the category bound at each position both come from this list as it was
     * passed in.
     */
    private var items = dataset

    private val expansionState = ExpansionLayoutCollection()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AccordionViewHolder, i: Int) {
        // Content is bound here; the layout is registered and its expansion handling is set once at creation.
        holder.bind(items[i], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): AccordionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AssetAccordionRowBinding.inflate(inflater, parent, false)
        val holder = AccordionViewHolder(binding)
        // Every layout created here is added to the one expansionState shared by all rows.
        expansionState.add(holder.layout)
        holder.layout.apply {
            setEnable(true)
            // Runs on each expand or collapse of this row's layout. `expanded` is passed to the
            // scroll listener and picks the header colour: true gives filterHighlight, false gives
            // defaultBackground.
            addListener { _, expanded ->
                listener.notifyScrolling(expanded)
                holder.header.setBackgroundColor(
                    if (expanded) {
                        ContextCompat.getColor(this.context, R.color.filterHighlight)
                    } else {
                        ContextCompat.getColor(this.context, R.color.defaultBackground)
                    }
                )
            }
        }
        return holder
    }
}
