/*
 * Shows one refinement group's header row: its label, the selected values summary, a clear button
 * and an expand arrow. bind hands the refinement and selected values to the presenter, which
 * receives this holder as its RefinementHeaderView, then sets the label, wires the clear button
 * and asks the presenter to refresh the summary. clearSelection and showSelectedValues are the
 * view side of that exchange, hiding or showing the clear button together with the text. A clear
 * click only reports the bound row to onRefinementCleared.
 */
package app.refine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterHeaderBinding
import app.refine.model.RefineRow
import com.lanvetro.app.shop.search.refine.ecom.adapter.presenter.RefineHeaderViewHolderPresenterLogic

class RefinementHeaderViewHolder(
    private val binding: FilterHeaderBinding,
    val onRefinementCleared: (RefineRow) -> Unit
) : RecyclerView.ViewHolder(binding.root), RefinementHeaderView {

    private val presenter = RefineHeaderViewHolderPresenterLogic(this)

    fun getBinding(): FilterHeaderBinding {
        return binding
    }

    /**
     * A null label leaves whatever text the view already had, which on a recycled holder is the
     * previous row's label.
     */
    fun setLabel(label: String?) {
        label?.let {
            getBinding().filterLabel.text = label
        }
    }

    fun bind(refinementAdapterModel: RefineRow, selectedValues: HashSet<String>?) {
        val refinement = refinementAdapterModel.refinement

        presenter.filterSelectedValues(refinement, selectedValues)

        setLabel(refinement.label)
        bindClearButton(refinementAdapterModel)
        presenter.updateSelectedLabel()
    }

    fun bindClearButton(refinementAdapterModel: RefineRow) {
        // The listener is replaced on every bind, so a click reports the row most recently bound.
        getBinding().filterClearFilters.setOnClickListener { onClearClick(this, refinementAdapterModel, it) }
    }

    private fun onClearClick(
        holder: RefinementHeaderViewHolder,
        refinementAdapterModel: RefineRow,
        it: View?
    ) {
        holder.onRefinementCleared(refinementAdapterModel)
    }

    /**
     * The arrow is turned 180 degrees when expanded and back to 0 when collapsed.
     */
    fun setExpanded(expanded: Boolean) {
        if (expanded) {
            getBinding().refineHeaderExpand.rotation = 180f
        } else {
            getBinding().refineHeaderExpand.rotation = 0f
        }
    }

    override fun clearSelection() {
        getBinding().selectedFilters.text = ""
        getBinding().filterClearFilters.visibility = View.GONE
    }

    override fun showSelectedValues(joinedSelectedValues: String) {
        getBinding().filterClearFilters.visibility = View.VISIBLE
        getBinding().selectedFilters.text = joinedSelectedValues
    }
}
