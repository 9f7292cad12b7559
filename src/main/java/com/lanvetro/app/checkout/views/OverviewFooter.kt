package com.lanvetro.app.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.checkout.BasketManager
import app.checkout2.PriceFormatter
import app.databinding.PaymentFooterBinding
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import java.math.BigDecimal

/**
 * The order summary under the delivery and payment steps: subtotal, delivery, discounts, gift
 * cards, store credit, cash-on-delivery fee, tax and total of the basket, with the step's button
 * (proceed to payment, or place order) and, on delivery, the Google Pay button.
 */
class OverviewFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The delivery step's button. */
    interface ChangeListener {
        fun onProceedClicked()
    }

    /** The payment step's button. */
    interface Listener {
        fun onClick()
    }

    private val binding = PaymentFooterBinding.inflate(LayoutInflater.from(context), this, true)
    private var paymentListener: Listener? = null

    val listener: Listener?
        get() = paymentListener

    init {
        binding.giftVoucherSummary.visibility = View.GONE
        binding.storeCreditSummary.visibility = View.GONE
        binding.cashOnDeliveryLayout.visibility = View.GONE
        binding.paymentCheckoutOrderTaxes.visibility = View.GONE
        setGooglePayVisible(false)
    }

    fun setListener(changeListener: ChangeListener) {
        binding.orderPaymentButton.setText(R.string.checkout_proceed_to_payment)
        binding.orderPaymentButton.setOnClickListener { changeListener.onProceedClicked() }
    }

    fun setListener(listener: Listener) {
        paymentListener = listener
        binding.orderPaymentButton.setText(R.string.layout_place_order)
        binding.orderPaymentButton.setOnClickListener { listener.onClick() }
    }

    fun setGooglePayListener(onClick: View.OnClickListener) {
        binding.googlePay.rootView.setOnClickListener(onClick)
    }

    fun setProceedState(enabled: Boolean, isGooglePayReady: Boolean) {
        binding.orderPaymentButton.isEnabled = enabled
        setGooglePayVisible(isGooglePayReady)
    }

    /**
     * Whether the basket still needs a payment method: Google Pay can pay it only then. A basket
     * paid in full by gift cards or store credit is placed with this place-order button.
     */
    fun setPayEnabled(enabled: Boolean) {
        binding.googlePay.rootView.isEnabled = enabled
        binding.orderPaymentButton.isEnabled = !enabled
    }

    /** While loading the button is disabled; afterwards it is enabled as given. */
    fun setLoading(loading: Boolean, enabled: Boolean) {
        binding.orderPaymentButton.isEnabled = !loading && enabled
    }

    /** The delivery step's summary of the basket. */
    fun update(basket: Basket, enabled: Boolean = binding.orderPaymentButton.isEnabled, isGooglePayReady: Boolean = false) {
        showTotals(basket)
        setProceedState(enabled, isGooglePayReady)
    }

    /** Shows the summary of the basket last saved, with the button enabled as given. */
    fun refresh(enabled: Boolean) {
        BasketManager.getInstance().getBasket(context)?.let { showTotals(it) }
        binding.orderPaymentButton.isEnabled = enabled
    }

    /** The payment step's summary; a cash-on-delivery product adds its price as the fee. */
    fun updateSummary(basket: Basket, cashOnDelivery: PDPProduct? = null, loading: Boolean = false) {
        showTotals(basket)
        val fee = cashOnDelivery?.price
        binding.cashOnDeliveryLayout.visibility = if (fee != null) View.VISIBLE else View.GONE
        if (fee != null) {
            binding.cashOnDeliveryText.setText(R.string.checkout_summary_cash_on_delivery)
            binding.cashOnDeliveryValue.text = format(fee, basket)
        }
        if (loading) binding.orderPaymentButton.isEnabled = false
    }

    /** The gift cards applied to the basket, as one reduction. */
    fun showGiftVouchers(giftVouchers: List<*>, basket: Basket) {
        val giftCards = basket.giftCards.orEmpty()
        binding.giftVoucherSummary.visibility = if (giftVouchers.isEmpty() || giftCards.isEmpty()) View.GONE else View.VISIBLE
        binding.giftVoucherReductions.text = format(-giftCards.sumOf { it.amount ?: 0.0 }, basket)
    }

    /** The store credit spent on the basket, as a reduction; none hides the row. */
    fun setStoreCredit(amount: BigDecimal, basket: Basket) {
        binding.storeCreditSummary.visibility = if (amount.signum() > 0) View.VISIBLE else View.GONE
        binding.storeCreditReductions.text = format(-amount.toDouble(), basket)
    }

    private fun showTotals(basket: Basket) {
        binding.paymentCheckoutSubtotal.text =
            context.getString(R.string.checkout_summary_subtotal, format(basket.product_total, basket))
        binding.paymentDeliveryTotal.text = format(basket.shipping_total, basket)
        binding.paymentDiscountLabel.removeAllViews()
        binding.paymentDiscountPrice.removeAllViews()
        basket.orderPriceAdjustments.orEmpty().forEach { adjustment ->
            binding.paymentDiscountLabel.addView(textView(adjustment.itemText ?: adjustment.couponCode))
            binding.paymentDiscountPrice.addView(textView(format(adjustment.price, basket)))
        }
        val showTax = basket.shouldShowTax(context)
        binding.taxTitle.visibility = if (showTax) View.VISIBLE else View.GONE
        binding.paymentCheckoutTax.visibility = if (showTax) View.VISIBLE else View.GONE
        binding.paymentCheckoutTax.text = format(basket.tax_total, basket)
        binding.paymentCheckoutOrderTotal.text =
            context.getString(R.string.checkout_summary_total, format(basket.order_total, basket))
    }

    private fun setGooglePayVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.orGooglePay.visibility = visibility
        binding.googlePay.rootView.visibility = visibility
    }

    private fun textView(text: String?) = AppCompatTextView(context).apply { this.text = text }

    private fun format(price: Double?, basket: Basket): String =
        PriceFormatter.formatPriceWithCurrency(context, price, basket.currency)
}
