/*
 * Shows payment instruments in a RecyclerView and tracks which one counts as selected.
 * setInstruments replaces the list and drops the preferred id when no instrument in the new list
 * carries it, after which selectedInstrument falls back to the last instrument. Each view holder
 * gets both callbacks and the preferred id at creation and does its own binding.
 */
package payment.creditcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CheckoutPaymentInstrumentWrapper
import app.databinding.PaymentMethodRowBinding
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

class PaymentInstrumentAdapter(
    private val onItemClick: ((CheckoutPaymentInstrumentWrapper) -> Unit)?,
    private val onInstrumentSelected: ((PaymentInstrument) -> Unit)?,
    private var preferredInstrumentId: String?
) : RecyclerView.Adapter<PaymentInstrumentViewHolder>() {

    /**
     * A non-null preferred id yields the matching instrument, or null if none matches; otherwise
     * the last instrument, or null for an empty list. E.g. ids [a, b, c] with no preferred id give
     * c.
     */
    val selectedInstrument: PaymentInstrument?
        get() {
            return if (preferredInstrumentId != null) {
                instruments.firstOrNull { it.payment_instrument_id == preferredInstrumentId }
            } else {
                instruments.lastOrNull()
            }
        }

    private var instruments: List<PaymentInstrument> = emptyList()

    override fun getItemCount(): Int {
        return instruments.size
    }

    override fun onBindViewHolder(holder: PaymentInstrumentViewHolder, i: Int) {
        val instrument = instruments[i]
        holder.bind(instrument)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): PaymentInstrumentViewHolder {
        val binding = PaymentMethodRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PaymentInstrumentViewHolder(
            binding = binding,
            onItemClick = onItemClick,
            onInstrumentSelected = onInstrumentSelected,
            preferredInstrumentId = preferredInstrumentId
        )
    }

    fun setInstruments(instruments: List<PaymentInstrument>) {
        this.instruments = instruments
        // E.g. preferred id x with new ids [a, b] clears the id, so selectedInstrument then
        // returns b; notifyDataSetChanged rebinds every row.
        if (instruments.map { it.payment_instrument_id }.contains(preferredInstrumentId).not()) {
            this.preferredInstrumentId = null
        }
        notifyDataSetChanged()
    }

}
