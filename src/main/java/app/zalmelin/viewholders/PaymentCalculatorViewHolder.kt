/*
 * Binds a payment calculator asset by giving the listener and the asset to the data binding, then
 * showing the asset's payment options in a vertical nested list through BnplAdapter.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.ContentAssetListener
import app.zalmelin.adapter.BnplAdapter
import app.databinding.ItemAssetPaymentCalculatorBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator

class PaymentCalculatorViewHolder(private val binding: ItemAssetPaymentCalculatorBinding) :
    ContentAssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.setItem(listener)
        val item = data as ContentAssetPaymentCalculator
        binding.setContentAsset(item)

        binding.recycler.apply {
            visibility = View.VISIBLE
            // A new adapter and layout manager are created on every bind, so a recycled holder
            // always shows the options of the asset it was last bound to.
            adapter = BnplAdapter(item.paymentOptions.toList())
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun release() {
        // Nothing to release
    }
}
