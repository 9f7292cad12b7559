/*
 * Binds the customer's saved addresses to address-book rows. setAddresses replaces the whole list
 * and redraws it. By mode, each row either ticks the address matching preferredId and reports taps
 * as a choice, or offers edit, delete and default controls. All row actions go to the listener
 * given at construction.
 */
package app.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.ViewUtils
import app.databinding.AddressBookRowBinding
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress

/**
 * The saved addresses. In mode 0 a tap picks the address (the one in use, preferredId, is
 * ticked); otherwise each row offers edit, delete and "default address".
 */
class AddressAdapter(
    private val mode: Int,
    private val listener: AddressActionListener,
    private val preferredId: String?
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    interface AddressActionListener {
        fun onAddressChosen(address: CustomerAddress?)
        fun onPreferredChanged(address: CustomerAddress?, isPreferred: Boolean)
        /** The delete button of the row was tapped. */
        fun onAddressSelected(address: CustomerAddress?)
        fun onAddressEdit(address: CustomerAddress?)
    }

    /**
     * The adapter's own list: setAddresses clears and refills it from the passed list.
     */
    private val addresses = mutableListOf<CustomerAddress>()

    fun setAddresses(newAddresses: List<CustomerAddress>) {
        addresses.clear()
        addresses.addAll(newAddresses)
        // Every row is rebound, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressViewHolder(AddressBookRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        with(holder.binding) {
            val context = root.context
            addressPreviewLabel.text = ViewUtils.fromHtml(OrderAddress().fromCustomerAddress(address).getPreviewParsed(context))
            val picking = mode == MODE_SELECT
            buttonContainer.visibility = if (picking) View.GONE else View.VISIBLE
            defaultAddressCheckBox.visibility = if (picking) View.GONE else View.VISIBLE
            // The tick shows only in mode 0 and only on the row whose address_id equals
            // preferredId; with preferredId null, no row with a non-null id is ticked.
            addressSelectedIcon.visibility =
                if (picking && address.address_id == preferredId) View.VISIBLE else View.GONE
            // The listener is removed before isChecked is set, so binding a recycled row does not
            // fire onPreferredChanged.
            defaultAddressCheckBox.setOnCheckedChangeListener(null)
            defaultAddressCheckBox.isChecked = address.preferred
            defaultAddressCheckBox.setOnCheckedChangeListener { _, checked -> listener.onPreferredChanged(address, checked) }
            addressEditButton.setOnClickListener { listener.onAddressEdit(address) }
            addressDeleteButton.setOnClickListener { listener.onAddressSelected(address) }
            // Outside mode 0 a row tap does nothing; in mode 0 the edit and delete listeners are
            // still set, but their container is hidden.
            root.setOnClickListener { if (picking) listener.onAddressChosen(address) }
        }
    }

    class AddressViewHolder(val binding: AddressBookRowBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Any other mode value, such as 1 or 2, gets the manage layout.
         */
        const val MODE_SELECT = 0
    }
}
