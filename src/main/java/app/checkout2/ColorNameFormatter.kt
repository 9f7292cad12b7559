package app.checkout2

import android.content.Context
import android.text.TextUtils
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.poqstudio.app.platform.lanvetro.R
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

        companion object {
            /**
             * A title as the brand styles it: each word starts with a capital and the rest is
             * lower case, e.g. "NEW IN dresses" -> "New In Dresses". With withNewLine the first
             * space becomes a line break, so a two-word title takes two lines.
             */
            fun format(text: String, withNewLine: Boolean = false): String {
                val titled = text.trim().split(" ").joinToString(" ") { word ->
                    word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
                }
                return if (withNewLine) titled.replaceFirst(" ", "\n") else titled
            }

            /** A phone number as typed, without spaces, dashes, dots or brackets, e.g. "07700 900-123" -> "07700900123". */
            fun formatPhone(phone: String?): String = phone?.replace(Regex("[\\s\\-().]"), "") ?: ""

            /** The span that marks the matched part of a search suggestion: bold, in the accent colour. */
            fun getHighlightSpan(context: Context): CharacterStyle =
                object : ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)) {
                    override fun updateDrawState(textPaint: TextPaint) {
                        super.updateDrawState(textPaint)
                        textPaint.isFakeBoldText = true
                    }
                }
        }
    }

    companion object {
        val textFormatter = TextFormatter()

        /** A label in capitals, or with each word begun by a capital ("add to bag" -> "Add To Bag"). */
        fun format(text: String, uppercase: Boolean = false): String =
            if (uppercase) text.uppercase(Locale.getDefault())
            else text.split(" ").joinToString(" ") { word ->
                word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
            }

        /**
         * The text as HTML in the given colour, for setHtmlText, e.g.
         * "<font color="#D0021B">Out of stock</font>".
         */
        fun colorizeText(context: Context, text: String, @ColorRes colorRes: Int): String =
            String.format("<font color=\"#%06X\">%s</font>", 0xFFFFFF and ContextCompat.getColor(context, colorRes), TextUtils.htmlEncode(text))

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
