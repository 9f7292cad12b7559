package app.checkout2

import java.text.Normalizer
import java.util.Locale

/**
 * Text as the app compares and shows it: names reduced to one form for comparison, and prices
 * laid out for the shown language.
 */
class ColorNameFormatter {

    class TextFormatter {
        /** The text without accents, with single spaces and no outer spaces, e.g. " Petite  Taillé" -> "Petite Taille". */
        fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFKD)
                .replace(Regex("\\p{Mn}+"), "")
                .replace(Regex("\\s+"), " ")
                .trim()
    }

    companion object {
        val textFormatter = TextFormatter()

        /** A label in capitals, or with each word begun by a capital ("add to bag" -> "Add To Bag"). */
        fun format(text: String, uppercase: Boolean): String =
            if (uppercase) text.uppercase(Locale.getDefault())
            else text.split(" ").joinToString(" ") { word ->
                word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
            }

        /**
         * A price as "AED 12,50"; for a language other than English the currency goes after the
         * amount ("12,50 AED"), as those languages read it.
         */
        fun formatForLocale(price: String, languageChange: Boolean): String {
            if (!languageChange) return price
            val parts = price.trim().split(" ", limit = 2)
            return if (parts.size == 2) "${parts[1]} ${parts[0]}" else price
        }
    }
}
