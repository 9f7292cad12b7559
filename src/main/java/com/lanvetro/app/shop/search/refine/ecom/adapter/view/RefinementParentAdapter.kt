/*
 * Drives an expandable filter list: each refinement gets a header row, and when its label equals
 * selectedLabel, one child row per value follows it. Tapping a header toggles selectedLabel and
 * calls refresh, which rebuilds the flat rows list and redraws it. Value rows report toggles
 * through onRefinementToggled, and headers report clears through onRefinementCleared.
 * selectedFilters maps attribute_id to the chosen value strings and decides both the checked state
 * and the header summaries.
 */
package com.lanvetro.app.shop.search.refine.ecom.adapter.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lanvetro.mobile.service.retro.model.product.PDPProduct.Refinement
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import androidx.core.content.ContextCompat
import app.databinding.FilterHeaderBinding
import app.databinding.FilterRowBinding
import app.refine.model.RefineRow
import app.refine.RefinementHeaderViewHolder
import app.refine.RefinementValueViewHolder

class RefinementParentAdapter(
    var refinements: List<Refinement>,
    var selectedFilters: HashMap<String, HashSet<String>>,
    val onRefinementToggled: (
        RefineRow,
        shouldRemove: Boolean,
    ) -> Unit,
    val onRefinementCleared: (RefineRow) -> Unit,
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Label of the expanded refinement; an empty string means every header is collapsed.
     */
    var selectedLabel = ""
    val rows = ArrayList<RefineRow>()

    /**
     * Rows must exist before the first bind, since getItemViewType and onBindViewHolder index into
     * them by position.
     */
    init {
        rebuildRows()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val ctx = parent.context
        return if (viewType == RefineViewType.PARENT.ordinal) {
            RefinementHeaderViewHolder(
                FilterHeaderBinding.inflate(LayoutInflater.from(ctx),
                    parent,
                    false),
                onRefinementCleared)
        } else if (viewType == RefineViewType.CHILD.ordinal) {
            RefinementValueViewHolder(
                FilterRowBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false))
        } else throw Exception("We shouldn't reach here")
    }

    override fun getItemCount(): Int {
        // Counts the same way rebuildRows builds rows: one per refinement plus the expanded one's
        // values. For example, 4 refinements with the expanded one holding 6 values give 10.
        return refinements.size + (refinements.find {
            it.label == selectedLabel
        }?.values?.size ?: 0)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (holder is RefinementHeaderViewHolder) {
            val refinement = rows[position].refinement
            holder.bind(rows[position], selectedFilters[refinement.attribute_id])
            holder.itemView.setOnClickListener {
                // Tapping the expanded header collapses it; tapping any other header expands that
                // one and collapses the previous one.
                selectedLabel = if (selectedLabel == refinement.label)
                    ""
                else
                    refinement.label
                refresh()
            }
            holder.setExpanded(selectedLabel == refinement.label)
            if (BrandUtils.isLanvetro()) {
                val ctx = holder.getBinding().refineHeader.context
                holder.getBinding().filterLabel.isAllCaps = true
                holder.getBinding().selectedFilters.setTextColor(
                    ContextCompat.getColor(ctx,
                        R.color.secondaryText))

                val pixelSize = ctx.resources.getDimension(R.dimen.default_font_size_small)
                holder.getBinding().selectedFilters.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize)

            }
        } else if (holder is RefinementValueViewHolder) {
            val refinement = rows[position].refinement
            val value = rows[position].value
            holder.bindRefinement(
                rows[position],
                selectedFilters[refinement.attribute_id]?.contains(value!!.value) ?: false,
                onRefinementToggled)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Header rows are exactly those built with a null value in rebuildRows.
        return if (rows[position].value == null) {
            RefineViewType.PARENT.ordinal
        } else {
            RefineViewType.CHILD.ordinal
        }
    }

    fun rebuildRows() {
        rows.clear()
        for (refinement in refinements) {
            rows.add(RefineRow(refinement, null))
            if (selectedLabel == refinement.label) {
                refinement.values?.forEach {
                    rows.add(RefineRow(refinement, it))
                }
            }
        }
    }

    fun refresh() {
        rebuildRows()
        // Expanding or collapsing shifts every row after the header, so the whole list is redrawn
        // rather than single items.
        notifyDataSetChanged()
    }

    enum class RefineViewType {
        PARENT,
        CHILD
    }
}
