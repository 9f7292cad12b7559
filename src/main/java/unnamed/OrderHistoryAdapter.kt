/*
 * Shows an array of orders in a RecyclerView, one inflated OrderItemBinding row per order, and
 * hands a tapped row's order to the view model's onOrderSelected. Each bind first sets the whole
 * order on the binding, then writes several text views directly. When BrandUtils.isLanvetro() is
 * true, the labels get fixed captions and the action button is cleared. The order's updating flag
 * then picks the subtitle: the placement date while updating, otherwise the bold status with an
 * optional expected-delivery note. Both branches set the action button to the status only when the
 * brand check is false, so the cleared text stays for that brand.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.OrderItemBinding
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.ViewUtils

/**
 * The adapter keeps no copy of the array: getItemCount and onBindViewHolder read the same array,
 * so position p always binds orders[p].
 */
class OrderHistoryAdapter(private val orders: Array<OrderListItem>,
                          private val viewModel: OrderHistoryViewModel) : RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder>() {

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position], viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the row to the RecyclerView, which adds item views
        // itself.
        val binding = OrderItemBinding.inflate(layoutInflater, parent, false)
        return OrderViewHolder(binding)
    }

    class OrderViewHolder(private val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(order: OrderListItem, viewModel: OrderHistoryViewModel) {
            binding.setOrderItem(order)
            // A new listener is set on every bind, so a recycled row reports the order it shows
            // now, not the one it showed before.
            binding.root.setOnClickListener { view -> onOrderClicked(viewModel, order, view) }

            val context = binding.root.context

            if (BrandUtils.isLanvetro()) {
                binding.actionButton.text = ""
                binding.statusView.text = context.getString(R.string.OrderDate)
                binding.dateView.text = context.getString(R.string.Order_total_colon)
                // If productSkus is null, null is passed as the format argument instead of a
                // count.
                binding.colourView.text = String.format(context.getString(R.string.n_items), order.productSkus?.size)
            }

            // Updating orders show when they were placed, with no expected delivery date.
            if (order.isOrderUpdating) {
                binding.subtitleView.text = ViewUtils.fromHtml(String.format("%s %s", context.getString(R.string.Placed), order.getLocalisedDate(context)))

                if (!BrandUtils.isLanvetro()) {
                    binding.actionButton.text = order.getOrderStatus(context)
                }
            } else {
                // A SettingsRepo is built on each bind to read the current store.
                val settingsRepo = SettingsRepo(context)
                val expectedDate = if (settingsRepo.getStore().isMENA()) {
                    order.getExpectedDeliveryDate(context)
                } else {
                    ColorNameFormatter.format(order.getExpectedDeliveryDate(context), false)
                }

                // An empty date gives an empty note, so the subtitle becomes "<b>status</b> " with
                // a trailing space. Otherwise the filled expected_by_s text is wrapped in
                // parentheses.
                val deliveryText = if (expectedDate.isNotEmpty()) String.format("(%s)", String.format(context.getString(R.string.expected_by_s), expectedDate)) else ""
                binding.subtitleView.text = ViewUtils.fromHtml(String.format("<b>%s</b> %s", order.getOrderStatus(context), deliveryText))
                // The price view shows the expected date, or an empty string when there is none.
                binding.priceView.text = expectedDate

                if (!BrandUtils.isLanvetro()) {
                    binding.actionButton.text = order.getOrderStatus(context)
                }
            }
        }

        private fun onOrderClicked(viewModel: OrderHistoryViewModel, order: OrderListItem, view: View) {
            // Only the order reaches the view model; the clicked view is not passed on.
            viewModel.onOrderSelected(order)
        }
    }
}
