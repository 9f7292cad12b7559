/*
 * A RecyclerView adapter over a list fixed at construction. onCreateViewHolder inflates
 * row_gift_certificate through data binding and keeps the binding in the holder. onBindViewHolder
 * fills that binding's content asset, title and config from the voucher at the row's position.
 */
package voucher

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.PriceFormatter
import app.databinding.CardItemBinding
import app.databinding.content.ContentAsset2
import app.databinding.content.ContentAssetConfig
import com.poqstudio.app.platform.lanvetro.R
import payment.GiftVoucherItem
import payment.PaymentActions

/**
 * Lists the gift vouchers applied to the basket: each row shows the card code and the amount it
 * pays, and its action button removes the voucher again.
 */
class GiftVoucherAdapter(
    private val giftVouchers: List<GiftVoucherItem>,
    private val currency: String?,
    private val listener: PaymentActions
) : RecyclerView.Adapter<GiftVoucherAdapter.ViewHolder>() {

    class ViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: CardItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_gift_certificate,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val voucher = giftVouchers[position]
        val binding = holder.binding
        binding.setContentAsset(ContentAsset2(voucher.cardCode))
        binding.setTitle(PriceFormatter.formatPriceWithCurrency(binding.root.context, voucher.cardAmount, currency))
        // The callback captures this bind's voucher, so a tap removes the voucher shown in this
        // row. The context comes from the config's call, and its second argument is ignored.
        binding.setConfig(ContentAssetConfig { context, _ -> listener.removeGiftVoucher(context, voucher) })
        // Applies the new variables now rather than on the next frame, so a recycled row does not
        // briefly show the previous voucher.
        binding.executePendingBindings()
    }

    /**
     * The count follows the list given at construction.
     */
    override fun getItemCount(): Int = giftVouchers.size
}
