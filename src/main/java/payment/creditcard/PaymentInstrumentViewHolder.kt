/*
 * Binds one payment instrument to a row: brand icon, tail of the masked number, holder name,
 * expiry, preferred highlight, enabled state and click handlers. bind runs these steps on every
 * rebind, and the steps that vary per row set both branches so a recycled view does not keep the
 * previous row's look. Row clicks go out wrapped in CheckoutPaymentInstrumentWrapper through
 * onItemClick, delete-button clicks go out as the raw instrument through onInstrumentSelected, and
 * a null callback makes the click do nothing.
 */
package payment.creditcard

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CheckoutPaymentInstrumentWrapper
import app.checkout2.BrandUtils
import app.checkout2.NumberFormatter
import app.databinding.PaymentMethodRowBinding
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument.PaymentCard
import com.poqstudio.app.platform.lanvetro.R

class PaymentInstrumentViewHolder(
    private val binding: PaymentMethodRowBinding,
    private val onItemClick: ((CheckoutPaymentInstrumentWrapper) -> Unit)?,
    private val onInstrumentSelected: ((PaymentInstrument) -> Unit)?,

    private val preferredInstrumentId: String?

) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured before any bind changes them, so rows that are not preferred can be restored to the
     * layout's own look after reuse.
     */
    private val defaultBackground = binding.root.background
    private val defaultSelectedIconVisibility = binding.selectedIcon.visibility

    @SuppressLint("SimpleDateFormat")
    fun bind(instrument: PaymentInstrument) {
        val paymentCard = instrument.payment_card
        setStyles()
        setAvailability(instrument)
        setClickListeners(instrument)
        paymentCard.configureCardIcon()
        paymentCard.configurePaymentDetails()
        paymentCard.configureExpiry()
    }

    private fun setStyles() {
        if (BrandUtils.usesTertiaryButtons()) {
            binding.deleteButton.setTextAppearance(itemView.context, R.style.TertiaryButton)
        }
    }

    private fun PaymentCard.configureExpiry() {
        val year = expiration_year
        // The month is moved down by one before NumberFormatter names it, e.g. month 3 is passed
        // as 2; the text then reads as month name followed by year.
        val monthString = expiration_month.toInt() - 1
        val month = NumberFormatter.getMonthName(itemView.context, monthString, true)
        binding.expiryDate.text =
            String.format(itemView.context.getString(R.string.Expiry_date_colon_s), "$month $year")
    }

    private fun setAvailability(instrument: PaymentInstrument) {
        binding.root.apply {
            // An instrument failing PaymentInstrument.isValid is dimmed to 0.38 alpha and
            // disabled; a valid one resets both, which matters when a recycled row last showed an
            // invalid one.
            alpha = if (PaymentInstrument.isValid(instrument, context))
                1.0f
            else
                0.38f

            isEnabled = PaymentInstrument.isValid(instrument, context)
        }
    }

    private fun PaymentCard.configurePaymentDetails() {
        // Only the tail of the masked label is shown
        val lastFourDigits =
            maskedCardLabel().substring(this.maskedCardLabel().length - 5)
        // The masked label must be at least five characters long, or substring gets a negative
        // start and throws; those last five characters follow a literal "...".
        binding.cardNumber.text = "..." + lastFourDigits
        binding.holderName.text = holder
    }

    private fun PaymentCard.configureCardIcon() {
        binding.cardIcon.setImageResource(CreditCardPaymentHelper.getImageResourceIdForCard(card_type))
    }

    private fun setClickListeners(instrument: PaymentInstrument) {
        binding.root.setOnClickListener {
            notifyItemClicked(instrument, it)
        }

        // Only a row matching the preferred id gets the highlighted background and selected icon.
        // Other rows get back the layout's original background and icon visibility.
        if (instrument.payment_instrument_id == preferredInstrumentId) {
            binding.root.background =
                AppCompatResources.getDrawable(binding.root.context, R.drawable.bg_preferred)
            binding.selectedIcon.visibility = View.VISIBLE
        } else {
            binding.root.background = defaultBackground
            binding.selectedIcon.visibility = defaultSelectedIconVisibility
        }

        // The delete button reports through onInstrumentSelected, apart from the row click, and
        // passes the raw instrument instead of the wrapper.
        binding.deleteButton.setOnClickListener {
            notifyInstrumentSelected(instrument, it)
        }
    }

    private fun notifyItemClicked(
        instrument: PaymentInstrument,
        view: View
    ) {
        onItemClick?.invoke(
            CheckoutPaymentInstrumentWrapper(
                instrument
            )
        )
    }

    private fun notifyInstrumentSelected(
        instrument: PaymentInstrument,
        view: View
    ) {
        onInstrumentSelected?.invoke(instrument)
    }
}
