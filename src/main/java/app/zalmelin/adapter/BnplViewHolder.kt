/*
 * Builds one instalment row for a payment provider. It works out and formats the price of a single
 * instalment, then picks a logo and title text from the provider id and the current store region.
 * It writes the title with the price in bold, and shows an info icon that opens the provider's
 * info page in a web view.
 */
package app.zalmelin.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.checkout2.PriceFormatter
import app.databinding.ItemAssetPaymentProviderRowBinding

import com.lanvetro.app.zalmelin.models.BNPLProvider
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.webView.view.WebViewActivity
import com.poqstudio.app.platform.lanvetro.R

import java.util.Locale

/** View holder for bnpl providers. */
class BnplViewHolder(private val binding: ItemAssetPaymentProviderRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** Binds the holder. */
    fun bind(data: BNPLProvider) {

        binding.apply {
            bnplProvider = data
            val price = root.context.run {
                // One instalment's share of the total, e.g. a price of 100 split over 4
                // instalments gives 25. The result is formatted with the context's default
                // currency.
                val instalmentPrice = data.price / data.installmentCount
                val currency = PriceFormatter.getDefaultCurrency(root.context)
                PriceFormatter.formatPriceWithCurrency(this, instalmentPrice, currency)
            }

            // The store region is read from settings on every bind. It drives both the logo and
            // the title choice below.
            val storeType = SettingsRepo(root.context).getStore()
            val logoRes = getLogoRes(data.id, storeType)
            secondaryImage.setImageDrawable(ContextCompat.getDrawable(root.context, logoRes))

            // The chosen title resource is a format string. It is filled with the formatted price,
            // the instalment count and the instalment interval, in that order.
            val formattedText = String.format(
                root.context.getString(getTitleRes(data.id, storeType)),
                price, data.installmentCount, data.installmentInterval
            )
            val boldFormattedText = SpannableString(formattedText).apply {
                // The bold span covers the first occurrence of the formatted price in the title,
                // from its start index to start + price length.
                formattedText.indexOf(price).run {
                    setSpan(StyleSpan(Typeface.BOLD), this, this + price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            providerName.text = boldFormattedText

            val isLinkVisible = !data.infoUrl.isNullOrEmpty()
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows look the
            // same with or without a link.
            logoImage.visibility = if (isLinkVisible) View.VISIBLE else View.INVISIBLE

            // The click listener is attached on every bind, whatever the icon's visibility.
            logoImage.setOnClickListener {
                openInfo(logoImage, data, it)
            }
        }
    }

    @DrawableRes
    fun getLogoRes(id: String, storeType: Store): Int {
        // The id is upper-cased with Locale.ROOT, so "klarna" and "Klarna" match the same branch
        // whatever the device locale. Afterpay shows the Clearpay logo in the UK store. An
        // unrecognised id falls back to the Laybuy bordered logo.
        return when (id.uppercase(Locale.ROOT)) {
            "KLARNA" -> {
                R.drawable.ic_klarna
            }
            "AFTERPAY" -> {
                if (storeType == Store.UK) R.drawable.ic_clearpay else R.drawable.ic_afterpay
            }
            "LAYBUY" -> {
                R.drawable.ic_laybuy_border
            }
            else -> {
                R.drawable.ic_laybuy_border
            }
        }
    }

    @StringRes
    fun getTitleRes(id: String, storeType: Store): Int {
        // Klarna picks its UK or US text by whether the store is UK. Afterpay and Laybuy use their
        // UK/AU text in UK or AU stores and US text anywhere else. For example, "afterpay" in the
        // AU store gives payment_calculator_clearpay_afterpay_uk_aus. Any other id gets the zippay
        // text.
        return when (id.uppercase(Locale.ROOT)) {
            "KLARNA" -> if (storeType == Store.UK) R.string.payment_calculator_klarna_uk else R.string.payment_calculator_klarna_us
            "AFTERPAY" -> {
                if (storeType != Store.UK && storeType != Store.AU) {
                    R.string.payment_calculator_afterpay_us
                } else {
                    R.string.payment_calculator_clearpay_afterpay_uk_aus
                }
            }
            "LAYBUY" -> if (storeType != Store.UK && storeType != Store.AU) R.string.payment_calculator_laybay_us else R.string.payment_calculator_laybay_uk_aus
            else -> R.string.payment_calculator_zippay
        }
    }

    companion object {
        /**
         * Starts WebViewActivity from the icon's context with the provider's info URL. A null URL
         * becomes an empty string.
         */
        private fun openInfo(view: AppCompatImageView, data: BNPLProvider, clickedView: View) {
            WebViewActivity.start(view.context, "", data.infoUrl.orEmpty())
        }
    }
}
