/*
 * Shows one refinement value row with its label, a bracketed hit count and a background colour for
 * the highlighted state. bindRefinement binds the row's value, sets the colour and installs a
 * click handler that flips the colour and passes the row and its new state to onRefinementToggled.
 * The highlighted flag used on click is the one given at bind time.
 */
package app.refine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterRowBinding
import app.refine.model.RefineRow
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R

class RefinementValueViewHolder(val binding: FilterRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(value: PDPProduct.RefinementValue) {
        setLabel(value.label)
        setCount(value.hit_count.toString())
    }

    fun bindRefinement(
        refinementAdapterModel: RefineRow,
        highlighted: Boolean,
        onRefinementToggled: (RefineRow, Boolean) -> Unit
    ) {
        itemView.setOnClickListener {
            onRefinementClick(this, highlighted, onRefinementToggled, refinementAdapterModel, it)
        }

        // The row must carry a value; a null value throws here.
        bind(refinementAdapterModel.value!!)

        setHighlighted(highlighted)
    }

    private fun onRefinementClick(
        holder: RefinementValueViewHolder,
        highlighted: Boolean,
        onRefinementToggled: (RefineRow, Boolean) -> Unit,
        refinementAdapterModel: RefineRow,
        view: View
    ) {
        with(holder) {
            // The colour changes before the callback runs, and the opposite of the bound state is
            // reported, so a row bound unhighlighted reports true.
            setHighlighted(!highlighted)

            onRefinementToggled.invoke(refinementAdapterModel, !highlighted)
        }
    }

    fun setCount(count: String) {
        // Wraps the count in brackets, so a hit_count of 12 shows as (12).
        binding.filterCount.text = String.format("(%s)", count)
    }

    fun setLabel(label: String) {
        binding.filterName.text = label
    }

    /**
     * false picks the plain filter background colour, true the highlight colour.
     */
    fun setHighlighted(highlighted: Boolean) {
        if (!highlighted){
            binding.container.setBackgroundResource(R.color.filterBackground)
        } else {
            binding.container.setBackgroundResource(R.color.filterHighlight)
        }
    }
}
