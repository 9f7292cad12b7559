/*
 * Formats prices as currency text from the app's settings locale and store.
 * formatPriceWithCurrency is the main path: without a currency code it defers to formatPrice,
 * otherwise it formats in that currency and, for MENA stores, reshapes the result through
 * localizeNumerals and ColorNameFormatter. getStoreCurrency and getDefaultCurrency pick a currency
 * code from preferences and settings.
 */
package app.checkout2

import android.content.Context
import app.core.AppPreferences
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import timber.log.Timber

object PriceFormatter {

    /**
     * Expects a three-character currency prefix (four with a leading minus), then rebuilds the
     * number: "AED1,234.50" becomes "AED 1234,50" for a non-English language, with grouping commas
     * dropped, or "AED 1,234.50" for English. The fraction is cut to two digits, and any failure,
     * such as a missing dot, is logged and the input returned unchanged.
     */
    fun localizeNumerals(context: Context, value: String): String {
        try {
            val locale = SettingsRepo(context).locale
            val currencyPosition = if (value.startsWith("-")) 4 else 3

            val currencySymbol = value.substring(0, currencyPosition)
            val amount = value.substring(currencyPosition, value.length)
            val priceWithoutSymbol = String.format("%s %s", currencySymbol, amount)
            val fractionDigitsSeparatorPosition = priceWithoutSymbol.split(".")
            val localeDelimiter = if (locale.language != "en") "," else "."
            val localeFormat =
                "%s$localeDelimiter%s"
            return String.format(
                localeFormat,
                if (localeDelimiter == ",") fractionDigitsSeparatorPosition[0].replace(",", "")
                else fractionDigitsSeparatorPosition[0],
                fractionDigitsSeparatorPosition[1].substring(0, 2)
            )

        } catch (e: Exception) {
            Timber.e(e)
            return value
        }
    }


    fun getDefaultCurrency(context: Context): String {
        val appCurrency = AppPreferences.getInstance(context).appCurrency
        return if (appCurrency.isNullOrEmpty())
            SettingsRepo(context).currencies.first()
        else
            appCurrency

    }

    /**
     * Gives the default currency only for IL, MENA and AU stores, and null for any other store.
     */
    fun getStoreCurrency(context: Context): String? {
        val settingsRepo = SettingsRepo(context)
        val isUSStore = settingsRepo.getStore() == Store.IL
                || settingsRepo.getStore().isMENA()
            || settingsRepo.getStore() == Store.AU
        return if (isUSStore)
            getDefaultCurrency(context)
        else
            null
    }

    fun formatPrice(context: Context, price: Double): String {
        var priceString = NumberFormat.getCurrencyInstance(
            SettingsRepo(context).locale
        ).format(price)
        // Removes every "US" substring, so "US$5.00" becomes "$5.00".
        if (priceString.contains("US")) {
            priceString = priceString.replace("US", "")
        }
        return priceString
    }

    fun formatPriceWithCurrency(
        context: Context?,
        price: Double?,
        priceCurrency: String?
    ): String {

        // A null price or context gives "0.00", and a null currency defers to formatPrice.
        if (price != null && context != null) {
            if (priceCurrency == null)
                return formatPrice(context, price)

            var locale: Locale = SettingsRepo(context).locale
            val isMena = SettingsRepo(context).getStore().isMENA()
            if (isMena) {
                // Keeps the country but switches to English, so the text uses the "." decimal
                // point that localizeNumerals splits on.
                locale = Locale("en", locale.country)
            }

            val currencyFormat = NumberFormat.getCurrencyInstance(locale)
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
            // 4217, and nothing here catches it.
            currencyFormat.currency = Currency.getInstance(priceCurrency.uppercase(locale))
            var priceString = currencyFormat.format(price)
            if (priceString.contains("US")) {
                priceString = priceString.replace("US", "")
            }
            if (isMena) {
                priceString = localizeNumerals(context, priceString)
                val languageChange = SettingsRepo(context).locale.language != "en"
                priceString = ColorNameFormatter.formatForLocale(priceString, languageChange)
            }
            return priceString
        }

        return "0.00"
    }
}
