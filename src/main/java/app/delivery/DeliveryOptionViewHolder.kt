/*
 * Fills one delivery option row from its model each time bind runs. Every call sets each view's
 * visibility explicitly, so a recycled row keeps nothing from the option it showed before. A click
 * is handled only for options whose action flag is set.
 */
package app.delivery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeliveryOptionBinding2
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryOptionsModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter

/**
 * A delivery option row: title, description, price and price details. The compact layout leaves
 * out the tick icon.
 */
class DeliveryOptionViewHolder(
    private val binding: DeliveryOptionBinding2,
    private val compactLayout: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        option: DeliveryOptionsModel,
        listener: DeliveryAdapter.Companion.ActionListener?,
        showLabels: Boolean,
        showDescriptions: Boolean
    ) {
        binding.tickIcon.visibility = if (compactLayout) View.GONE else View.VISIBLE
        binding.title.text = option.title
        binding.title.visibility = if (showLabels) View.VISIBLE else View.GONE
        binding.description.text = option.description
        // The description shows only when descriptions are enabled and the text is non-empty; for
        // example, showDescriptions true with an empty description leaves it GONE.
        binding.description.visibility =
            if (showDescriptions && !option.description.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.price.text = option.price
        binding.priceDetails.text = option.priceDetails
        binding.priceDetails.visibility = if (option.priceDetails.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Passing null when action is false removes the listener a recycled row may still hold.
        // When action is true but listener is null, taps are caught and do nothing.
        binding.root.setOnClickListener(if (option.action) View.OnClickListener { listener?.onAction() } else null)
    }
}
