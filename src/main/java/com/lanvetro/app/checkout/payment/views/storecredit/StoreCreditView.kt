/*
 * Binds a PriceConverter to the store credit layout. show pushes the converter, the applied text
 * and whether any credit is available into the data binding. Apply converts the typed amount
 * through convertAmount and shows the result, and remove resets the converter and clears the text.
 */
package com.lanvetro.app.checkout.payment.views.storecredit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.StoreCreditBindingBase
import app.payment.PriceConverter
import com.poqstudio.app.platform.lanvetro.R
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The store credit card of the payment step: shows the balance, takes the amount to apply and
 * hands it to the converter, and removes the applied credit again.
 */
class StoreCreditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StoreCreditBindingBase =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_store_credit, this, true)

    fun bind(storeCredit: PriceConverter) {
        show(storeCredit, null)
        binding.applyButton.setOnClickListener {
            // Text that is not a number does nothing.
            val entered = binding.secondaryTextInput.text?.toString()?.toBigDecimalOrNull()
                ?: return@setOnClickListener
            val applied = storeCredit.convertAmount(entered, context)
            // Shown with two decimals, rounded half up: 12.345 gives "12.35".
            show(storeCredit, applied.setScale(2, RoundingMode.HALF_UP).toPlainString())
        }
        binding.removeStoreCreditButton.setOnClickListener {
            storeCredit.reset()
            show(storeCredit, null)
        }
    }

    private fun show(storeCredit: PriceConverter, applied: String?) {
        binding.setStoreCredit(storeCredit)
        binding.setPrimaryText(applied)
        // Available only when the total is above zero.
        binding.setAvailable(storeCredit.getTotal() > BigDecimal.ZERO)
    }
}
