package com.lanvetro.app.checkout.delivery.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.AddressOverviewBinding
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.poqstudio.app.platform.lanvetro.R

/**
 * The chosen delivery address (or collection point) of the delivery step, with a link to change it
 * and the phone number the order's updates go to.
 */
class AddressOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ChangeListener {
        fun onChangeAddress(selectedItemId: String)
    }

    val binding: AddressOverviewBinding = AddressOverviewBinding.inflate(LayoutInflater.from(context), this, true)

    private var changeListener: ChangeListener? = null
    private var addressId: String = ""

    /** The phone number as typed, without outer spaces. */
    val phoneNumber: String
        get() = binding.phoneInput.text?.toString()?.trim() ?: ""

    init {
        binding.addressOverviewChange.setOnClickListener { changeListener?.onChangeAddress(addressId) }
    }

    fun setChangeListener(listener: ChangeListener) {
        changeListener = listener
    }

    /**
     * Shows the address; for click & collect the title names the collection point's network. A
     * phone number not typed yet is taken from the address, or else from the basket's shipping
     * address. The name falls back to the customer's when the address has none.
     */
    fun bind(address: CustomerAddress?, basket: Basket, customer: Customer?, isClickAndCollect: Boolean, supplier: String?) {
        addressId = address?.address_id ?: ""
        binding.addressOverviewTitle.text = if (isClickAndCollect) {
            context.getString(R.string.checkout_collection_point, supplier ?: "")
        } else {
            context.getString(R.string.checkout_delivery_address)
        }
        val name = listOfNotNull(address?.first_name ?: customer?.first_name, address?.last_name ?: customer?.last_name)
            .joinToString(" ")
        binding.addressOverviewText.text = listOf(
            name, address?.address1, address?.address2, address?.city, address?.postal_code, address?.country_code
        ).filterNot { it.isNullOrBlank() }.joinToString("\n")
        if (phoneNumber.isEmpty()) {
            binding.phoneInput.setText(address?.phone ?: basket.getPhoneFromShippingAddress() ?: "")
        }
    }
}
