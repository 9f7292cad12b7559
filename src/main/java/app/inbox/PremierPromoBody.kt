package app.inbox

import android.content.Context
import app.checkout2.PriceFormatter
import app.core.BrandConfig
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R

data class PremierPromoBody(
    var price: Double = 0.0,
    var currency: String = "",
    var userHasPremier: Boolean = false,
    var premierIsInTheBag: Boolean = false,
    var title: String? = null,
    @SerializedName("line_1")
    var line1: String = "",
    @SerializedName("line_2")
    var line2: String = "",
    var premierBody: Array<String>? = null,
    var image: String? = null
) {

    /**
     * Adding is offered only when premier is neither in the bag nor already held.
     */
    fun canAddToBag(): Boolean = !premierIsInTheBag && !userHasPremier

    /**
     * Every entry, the last included, is followed by a blank line, so ["a","b"] gives
     * "a\n\nb\n\n". A null body gives an empty builder.
     */
    fun getPremierBodyText(): StringBuilder {
        val sb = StringBuilder()
        premierBody?.forEach {
            sb.append(it)
            sb.append("\n\n")
        }

        return sb
    }

    /**
     * Replaces the placeholders in the backend response
     */
    fun replacePlaceholders(text: String?, context: Context): String {

        // Null or empty text gives "", so the getters never return null.
        if (text.isNullOrEmpty()) {
            return ""
        }

        var temp: String = text

        if (text.contains("{premier}")) {
            temp = text.replace("{premier}", BrandConfig.getPremierName())
        }

        // This runs after the {premier} replacement, so a {price} inside the inserted value is
        // replaced too.
        if (temp.contains("{price}")) {
            val formattedPrice = PriceFormatter.formatPriceWithCurrency(
                context,
                this.price,
                this.currency
            )
            temp = temp.replace("{price}", formattedPrice)
        }

        return temp
    }

    fun getTitle(context: Context): String = replacePlaceholders(title, context)

    fun getLine2(context: Context): String = replacePlaceholders(line2, context)

    /**
     * premierIsInTheBag is checked first, so it wins when both flags are true.
     */
    fun getCtaText(context: Context): String = when {
        this.premierIsInTheBag -> context.getString(
            R.string.premier_promo_cta_added_to_bag,
            BrandConfig.getPremierName()
        )
        this.userHasPremier -> context.getString(
            R.string.premier_promo_cta_already_applied,
            BrandConfig.getPremierName()
        )
        else -> context.getString(R.string.premier_promo_cta_add_to_bag, BrandConfig.getPremierName())
    }
}
