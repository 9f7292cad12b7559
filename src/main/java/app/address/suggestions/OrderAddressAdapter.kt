/*
 * Shows order addresses as rows, with the city as a description line and the first
 * case-insensitive match of a fixed search string bolded inside the first address line. As with
 * the suggestions adapter, the filter passes the full list through and only reports whether it is
 * empty. Rows reuse the binding kept in a recycled view's tag.
 */
package app.address.suggestions

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import app.databinding.OrderAddressTextBinding
import com.lanvetro.mobile.service.retro.model.OrderAddress

class OrderAddressAdapter constructor(
    context: Context,
    private val orderAddresses: List<OrderAddress>,
    private val highlightedString: String
) : ArrayAdapter<OrderAddress>(context, 0, orderAddresses.toTypedArray()) {

    private lateinit var binding: OrderAddressTextBinding

    /**
     * Reads from the constructor list, not from ArrayAdapter's own copy.
     */
    override fun getItem(position: Int): OrderAddress = orderAddresses[position]

    override fun getCount() = orderAddresses.size

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Ignores the constraint, so filtering never narrows the list.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults().also {
                    it.values = orderAddresses
                    it.count = orderAddresses.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                if (results.count > 0) {
                    this@OrderAddressAdapter.notifyDataSetChanged()
                } else {
                    this@OrderAddressAdapter.notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the binding tagged on a recycled row. Otherwise it inflates a new, unattached
        // row.
        binding = (convertView?.tag as? OrderAddressTextBinding)
            ?: OrderAddressTextBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = getItem(position)

        // A null or empty city hides the description line.
        if (!item.city.isNullOrEmpty()) {
            binding.descriptionView.visibility = View.VISIBLE
            binding.descriptionView.text = item.city
        } else {
            binding.descriptionView.visibility = View.GONE
        }

        // Highlighting happens only when the first address line is non-empty and contains the
        // search string, ignoring case. Otherwise the line is set as plain text, or null.
        if ((item.address1?.isNotEmpty() == true) && item.address1!!.contains(
                highlightedString,
                ignoreCase = true
            )
        ) {
            binding.addressView.visibility = View.VISIBLE
            // Finds where the first case-insensitive match starts. For "12 High Street" and "high"
            // this is 3, so the end below is 7 and "High" is bolded.
            val indexPos = item.address1!!.indexOf(
                highlightedString, startIndex = 0,
                ignoreCase = true
            )
            val address = SpannableString(item.address1)

            // limit the highlighted range to the length of the text
            val startPos = indexPos.coerceAtMost(address.length)
            // Clamped like the start, so a match running past the end of the text still gives a
            // valid span end.
            val endPos =
                (indexPos + highlightedString.length).coerceAtMost(address.length)

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from becoming
            // bold.
            address.setSpan(
                StyleSpan(Typeface.BOLD),
                startPos,
                endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.addressView.text = address

        } else
            binding.addressView.text = item.address1


        // Lets getView reuse this binding when the row is recycled.
        binding.root.tag = binding

        return binding.root
    }
}
