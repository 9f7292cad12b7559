/*
 * Binds an accordion content asset into a row by casting it, passing it and the listener to the
 * data binding, and filling a nested vertical list with an adapter over the asset's categories.
 * The holder passes itself to that adapter as its scroll listener. It then relays each scroll
 * state back to the content listener, tagged with this row's position.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.ContentAssetListener
import app.zalmelin.adapter.AccordionAdapter
import app.zalmelin.adapter.AccordionScrollListener
import app.databinding.AssetAccordionItemBinding
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion
import com.poqstudio.app.platform.lanvetro.R

class AccordionViewHolder(private val binding: AssetAccordionItemBinding) : ContentAssetViewHolder(binding.root), AccordionScrollListener {

    var layoutManager = LinearLayoutManager(binding.root.context)

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.setListener(listener)
        val accordion = data as ContentAssetAccordion
        binding.setAccordion(accordion)

        val recyclerView = binding.list
        recyclerView.visibility = View.VISIBLE
        // The adapter is built only when a listener is present. With a null listener the nested
        // list is left without an adapter.
        recyclerView.adapter = listener?.let { AccordionAdapter(accordion.categories.toList(), it, this) }
        recyclerView.layoutManager = layoutManager

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val decoration = DividerItemDecoration(binding.root.context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.divider)
        decoration.setDrawable(drawable!!)
        // This guard stops dividers from stacking when a recycled holder is bound again. Without
        // it, each rebind would add another decoration and the dividers would be drawn more than
        // once.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(decoration)
    }

    /**
     * The nested adapter calls this. Pairing the scroll state with bindingAdapterPosition lets the
     * listener tell which accordion row is scrolling. The position is RecyclerView.NO_POSITION
     * (-1) when the holder is not bound.
     */
    override fun notifyScrolling(isScrolling: Boolean) {
        binding.listener?.onAccordionClicked(AccordionModelForScrolling(isScrolling, bindingAdapterPosition))
    }

    override fun release() {
        // Nothing to release
    }
}
