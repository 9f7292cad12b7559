/*
 * Shows one row per buy-now-pay-later provider. Each row is inflated from the payment provider row
 * layout and filled by BnplViewHolder.bind.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.ItemAssetPaymentProviderRowBinding

import com.lanvetro.app.zalmelin.models.BNPLProvider

/** Adapter for bnpl providers. */
class BnplAdapter(dataset: List<BNPLProvider>) : RecyclerView.Adapter<BnplViewHolder>() {

    /**
     * Never reassigned in this class, so the row count stays the size of the list given to the
     * constructor.
     */
    private var items = dataset

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BnplViewHolder, i: Int) {
        holder.bind(items[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BnplViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAssetPaymentProviderRowBinding.inflate(inflater, parent, false)
        return BnplViewHolder(binding)
    }
}
