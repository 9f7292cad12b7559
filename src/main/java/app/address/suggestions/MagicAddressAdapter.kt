/*
 * Shows a fixed list of address suggestions, one row per item, from a bound row layout. Each row
 * can show an optional description, a chevron for entries that are not addresses, and bold spans
 * over the item's highlight ranges. The filter ignores the typed constraint and always returns the
 * whole list. Rows reuse the binding stored in a recycled view's tag.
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
import app.databinding.MagicAddressTextBinding
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import kotlin.math.min

class MagicAddressAdapter constructor(
    context: Context,
    private val magicAddressSuggestions: List<MagicAddressSuggestion>
) : ArrayAdapter<MagicAddressSuggestion>(context, 0, magicAddressSuggestions.toTypedArray()) {

    /**
     * Overwritten on every getView call, so it only holds the row built last and is meaningful
     * only inside getView.
     */
    private lateinit var binding: MagicAddressTextBinding

    override fun getItem(position: Int): MagicAddressSuggestion = magicAddressSuggestions[position]

    override fun getCount() = magicAddressSuggestions.size

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * The constraint is ignored: the result is always the full list with its full size.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults().also {
                    it.values = magicAddressSuggestions
                    it.count = magicAddressSuggestions.size
                }
            }

            /**
             * A count of 0 means the list is empty, so observers are told the data is invalid
             * rather than merely changed.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                if (results.count > 0) {
                    this@MagicAddressAdapter.notifyDataSetChanged()
                } else {
                    this@MagicAddressAdapter.notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row carries its binding in its tag (set at the end of this method). Without
        // one, a new row is inflated but not attached, since the list attaches the returned view
        // itself.
        binding = (convertView?.tag as? MagicAddressTextBinding)
            ?: MagicAddressTextBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = getItem(position)

        if (item.description.isNotEmpty()) {
            binding.magicAddressDescription.visibility = View.VISIBLE
            binding.magicAddressDescription.text = item.description
        } else {
            binding.magicAddressDescription.visibility = View.GONE
        }
        // Only non-address suggestions get the chevron.
        binding.chevronIcon.visibility = when {
            item.isAddress -> View.GONE
            else -> View.VISIBLE
        }
        if (item.text.isNotEmpty()) {
            binding.magicAddressText.visibility = View.VISIBLE
            val address = SpannableString(item.text)
            // Each range becomes a bold span. Both ends are clamped to the text length so setSpan
            // never gets an index past the end: with 10 characters and a range from 8 to 15 the
            // span covers 8 to 10. The range's last value is passed as the exclusive span end.
            for (range in item.highlightRanges) {
                // limit the range to the length of the text
                val start = min(range.first, address.length)
                val end = min(range.last, address.length)
                address.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.magicAddressText.text = address
        } else {
            binding.magicAddressText.visibility = View.GONE
        }
        // Stored so a later getView call with this view as convertView can skip inflation.
        binding.rootLayout.tag = binding
        return binding.rootLayout
    }
}
