/*
 * Renders a product's prices into an inflated layout made of a main price, a struck-through second
 * price, an optional percent-off label, an asterisk and an info icon. Callers load state through
 * updatePrice, setPriceInfo or setPrices. Each of these stores the fields and then calls
 * setPriceTexts to redraw. That method takes one of two paths. For a sister brand whose store
 * config lists a price order, it builds TextViews into priceView in that order. Otherwise it
 * shows, hides and fills the fixed views from the binding, passing their formatted prices through
 * formatPriceText.
 */
package com.lanvetro.app.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import androidx.core.content.ContextCompat

import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R

import app.core.CountryCache

import app.databinding.PriceViewBinding

import logging.CrashLogger

import app.product.BooPrice

import app.checkout2.BrandUtils
import app.checkout2.PriceFormatter
import app.checkout2.ColorNameFormatter

class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var binding: PriceViewBinding

    /**
     * price holds the base amount and wasPrice the promo amount. When wasPrice is non-null, the
     * main view shows it and the struck-through view shows price.
     */
    var price: Double? = null
    private var wasPrice: Double? = null
    var currency: String = ""
    /**
     * The percent-off text appears only when this is strictly greater than the startup config
     * threshold.
     */
    private var discountPercentage: Int? = null
    /**
     * Only setPriceInfo changes this. When it is true on a small screen, the struck-through price
     * moves to the second-row view, and formatPriceText may apply the alternate format.
     */
    private var useCompactLayout = false
    /**
     * Nullable, and only an exact true shows the asterisk, so null behaves like false.
     */
    var displayPricingAsterisk: Boolean? = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = PriceViewBinding.inflate(inflater, this, true)

        context.theme.obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0).apply {
            try {
                // Styleable index 1 sets the main size and falls back to 14sp converted to pixels.
                // Sizes are then applied in px so the scaling isn't done twice.
                val main = getDimension(
                    1,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
                )
                // Flavor-dependent default size for the secondary price texts
                val crossedSp = if ("northwind" != "velvetfox") 12f else 14f
                // Index 0 gives one shared size for oldPrice, oldPriceNewRow and discount.
                val crossed = getDimension(
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, crossedSp, resources.displayMetrics)
                )
                binding.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, main)
                binding.oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, crossed)
                binding.oldPriceNewRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, crossed)
                binding.discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, crossed)
            } finally {
                // Done in finally so the TypedArray is recycled even if a dimension lookup throws.
                recycle()
            }
        }
    }

    /**
     * showPrice only gates the percent-off text. With no price set, this logs and returns, leaving
     * the views exactly as the last render left them.
     */
    private fun setPriceTexts(showPrice: Boolean) {
        val base = price
        if (base == null) {
            CrashLogger.log("Price not set")
            return
        }

        val storeConfig = CountryCache.getAppConfig(binding.root.context)
        val priceStyling = storeConfig.priceStyling
        val isSisterBrand = BrandUtils.isSisterBrand()
        val configuredOrder = priceStyling?.priceOverride

        // The custom order is used only for a sister brand with at least one key in priceOverride.
        // An empty or absent list falls through to the fixed-view path.
        if (isSisterBrand && configuredOrder != null && configuredOrder.isNotEmpty()) {
            binding.oldPrice.visibility = GONE
            binding.oldPriceNewRow.visibility = GONE
            binding.price.visibility = GONE
            binding.pricingAsterisk.visibility = GONE
            // Clears the previous render's children so that calling this again doesn't stack
            // duplicate price views.
            binding.priceView.removeAllViews()

            // 4dp converted to pixels, e.g. density 2.0 gives 8px.
            val paddingEndPx = (4 * resources.displayMetrics.density).toInt()

            // Each key adds exactly one TextView, including keys that match no branch and branches
            // that set no text. Such a view stays empty but still takes its end padding.
            for (key in configuredOrder) {
                val tv = AppCompatTextView(context)
                when (key) {
                    "now" -> {
                        val nowColor = BrandUtils.parseColorOrResource(priceStyling?.nowPriceColour, R.color.priceText, context)
                        // Shows the promo amount when there is one, else the base. For example,
                        // base 50 and promo 35 show 35.
                        val displayPrice = wasPrice ?: price!!
                        tv.text = PriceFormatter.formatPriceWithCurrency(context, displayPrice, currency)
                        nowColor?.let { tv.setTextColor(it) }
                        tv.setTypeface(tv.typeface, Typeface.BOLD)
                        // The asterisk goes here only when there is no promo; otherwise the "was"
                        // entry carries it, so it appears at most once per view.
                        if (displayPricingAsterisk == true && wasPrice == null) {
                            tv.text = tv.text.toString() + "*"
                        }
                    }
                    "was" -> {
                        if (wasPrice != null) {
                            // targetView only supplies the existing paint flags; the
                            // strike-through is drawn on the new TextView.
                            val targetView = if (useCompactLayout && isSmallScreen()) binding.oldPriceNewRow else binding.oldPrice
                            tv.paintFlags = targetView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            tv.setTextColor(ContextCompat.getColor(context, R.color.priceText))
                            tv.text = PriceFormatter.formatPriceWithCurrency(context, price!!, currency)
                            if (displayPricingAsterisk == true && wasPrice != null) {
                                tv.text = tv.text.toString() + "*"
                            }
                        }
                    }
                    "percentage_off" -> {
                        val pctColor = BrandUtils.parseColorOrResource(priceStyling?.percentageColour, R.color.priceText, context)
                        // Needs a promo, a store with percent-off pricing and showPrice. The value
                        // must also beat the threshold strictly: with a threshold of 10, 10 is
                        // hidden and 11 is shown.
                        if (wasPrice != null && CountryCache.getAppConfig(binding.root.context).hasPercentageOffPricing() && showPrice) {
                            discountPercentage?.let { pct ->
                                if (pct > StartupRepo(context).config.discountPercentageThreshold) {
                                    tv.text = binding.root.context.getString(R.string.ng_discount, pct.toString())
                                    pctColor?.let { tv.setTextColor(it) }
                                }
                            }
                            tv.setTypeface(tv.typeface, Typeface.BOLD)
                        }
                    }
                }
                tv.setPadding(0, 0, paddingEndPx, 0)
                binding.priceView.addView(tv)
            }
        } else {
            // No promo, so only the main view shows the base price. In compact small-screen mode
            // the second row becomes INVISIBLE rather than GONE, so it keeps its space.
            if (wasPrice == null) {
                binding.oldPrice.visibility = GONE
                binding.oldPriceNewRow.visibility = if (useCompactLayout && isSmallScreen()) INVISIBLE else GONE
                binding.discount.visibility = GONE
                binding.price.setTextColor(ContextCompat.getColor(context, R.color.priceText))
                binding.price.text = formatPriceText(PriceFormatter.formatPriceWithCurrency(context, price!!, currency))

                val nowColor = BrandUtils.parseColorOrResource(priceStyling?.nowPriceColour, R.color.priceText, context)
                // A colour parsed from the store config overrides the default set above; if none
                // is returned, the default stays.
                nowColor?.let { binding.price.setTextColor(it) }

                binding.pricingAsterisk.visibility = if (displayPricingAsterisk == true) VISIBLE else GONE
            } else {
                // The struck-through base price goes to the second row in compact small-screen
                // mode, and stays inline otherwise.
                if (useCompactLayout && isSmallScreen()) {
                    binding.oldPriceNewRow.visibility = VISIBLE
                    binding.oldPriceNewRow.paintFlags = binding.oldPriceNewRow.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.oldPriceNewRow.text = formatPriceText(PriceFormatter.formatPriceWithCurrency(binding.oldPriceNewRow.context, price!!, currency))
                } else {
                    binding.oldPrice.visibility = VISIBLE
                    binding.oldPrice.paintFlags = binding.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.oldPrice.text = formatPriceText(PriceFormatter.formatPriceWithCurrency(binding.oldPrice.context, price!!, currency))
                }

                // The main view shows the promo amount in the promo colour, except for Lanvetro.
                // Either colour is then replaced by a config colour if one is parsed.
                binding.price.setTextColor(ContextCompat.getColor(context, if (BrandUtils.isLanvetro()) R.color.priceText else R.color.priceTextPromo))
                binding.price.text = formatPriceText(PriceFormatter.formatPriceWithCurrency(context, wasPrice!!, currency))

                val nowColor = BrandUtils.parseColorOrResource(priceStyling?.nowPriceColour)
                nowColor?.let { binding.price.setTextColor(it) }

                // Discount is hidden first and shown again only for a sister brand with showPrice
                // and a percentage above the threshold. Its colour is applied even while it stays
                // hidden.
                binding.discount.visibility = GONE
                if (BrandUtils.isSisterBrand() && showPrice) {
                    discountPercentage?.let { pct ->
                        val discountThreshold = StartupRepo(context).config.discountPercentageThreshold
                        if (pct > discountThreshold) {
                            binding.discount.visibility = VISIBLE
                            binding.discount.text = binding.root.context.getString(R.string.ng_discount, pct.toString())
                        }
                    }

                    val percentageColor = BrandUtils.parseColorOrResource(priceStyling?.percentageColour, R.color.priceText, context)
                    percentageColor?.let { binding.discount.setTextColor(it) }
                }

                binding.pricingAsterisk.visibility = if (displayPricingAsterisk == true) VISIBLE else GONE
            }
        }
    }

    /**
     * Cases are checked in order and the first match wins. The first two are Lanvetro MENA and
     * Swedish stores, formatted as localised whenever the locale language isn't "en". The third is
     * compact layout with an alt-format brand, which always passes false. Any other case returns
     * the text unchanged.
     */
    fun formatPriceText(priceText: String): String {
        val isLocalised = SettingsRepo(context).locale.language != "en"

        return when {
            BrandUtils.isLanvetro() && SettingsRepo(context).getStore().isMENA() -> ColorNameFormatter.formatForLocale(priceText, isLocalised)
            BrandUtils.isLanvetro() && SettingsRepo(context).getStore().isSwedish -> ColorNameFormatter.formatForLocale(priceText, isLocalised)
            useCompactLayout && BrandUtils.isAltFormatBrand() -> ColorNameFormatter.formatForLocale(priceText, false)
            else -> priceText
        }
    }

    /**
     * Uses the whole display from the system resources, not this view's width. For example, 1080px
     * at density 3.0 is 360dp and not small, while 1080px at density 3.5 is about 308dp and small.
     */
    fun isSmallScreen(): Boolean {
        // Compares the system display width in dp, so density is taken into account.
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels / metrics.density < 360
    }

    fun setEstablishmentInfoIcon(
        shouldShow: Boolean,
        establishmentInfo: String,
        onInfoIconClick: (String) -> Unit
    ) {
        // A click listener is attached only when the icon is shown; hiding it leaves any earlier
        // listener in place behind a GONE view.
        binding.establishmentInfoIcon.visibility = if (shouldShow) VISIBLE else GONE
        if (shouldShow) {
            binding.establishmentInfoIcon.setOnClickListener {
                onInfoIconClick(establishmentInfo)
            }
        }
    }

    /**
     * Only oldPrice is hidden; oldPriceNewRow, discount and the asterisk keep whatever state the
     * last render gave them.
     */
    fun showThriftFree() {
        binding.price.text = binding.root.context.getString(R.string.thrift_item_free)
        binding.price.setTextColor(ContextCompat.getColor(context, R.color.priceTextPromo))
        binding.oldPrice.visibility = GONE
    }

    /**
     * Both amounts are multiplied by quantity, so base 12.5 with quantity 3 gives 37.5. A null
     * basePrice leaves price null, and setPriceTexts then logs and draws nothing. isProductPage
     * becomes showPrice, and useCompactLayout keeps its previous value.
     */
    fun updatePrice(
        product: PDPProduct,
        quantity: Int = 1,
        isProductPage: Boolean,
        displayPricingAsterisk: Boolean? = false,
        showEstablishmentInfo: Boolean = false,
        onInfoIconClick: (String) -> Unit = {}
    ) {
        price = product.basePrice?.toDouble()?.times(quantity)
        wasPrice = product.promoPrice?.toDouble()?.times(quantity)
        currency = product.currency
        discountPercentage = product.booPrice.discountPercentage
        this.displayPricingAsterisk = displayPricingAsterisk

        setPriceTexts(isProductPage)

        // The icon appears only when both the caller and the product allow it.
        setEstablishmentInfoIcon(
            shouldShow = showEstablishmentInfo && product.showEstablishmentInfo(),
            establishmentInfo = product.establishmentInfo.orEmpty(),
            onInfoIconClick = onInfoIconClick
        )
    }

    /**
     * A null base keeps the previous price, while the promo is always overwritten. Currency and
     * discount keep earlier values, and passing false for showPrice keeps the percent-off text
     * hidden.
     */
    fun setPrices(basePriceDouble: Double?, wasPriceDouble: Double?) {
        basePriceDouble?.let { price = it }
        wasPrice = wasPriceDouble
        setPriceTexts(false)
    }

    /**
     * The compact flag is stored before rendering so that setPriceTexts and formatPriceText both
     * see it.
     */
    fun setPriceInfo(price: BooPrice, isProductPage: Boolean, useAsterisk: Boolean = false, useCompactLayout: Boolean = false) {
        this.price = price.base
        this.wasPrice = price.promo
        this.currency = price.currency
        this.discountPercentage = price.discountPercentage
        this.useCompactLayout = useCompactLayout
        displayPricingAsterisk = useAsterisk
        setPriceTexts(isProductPage)
    }

    /**
     * Replaces the sizes read in init. The second-row view is resized only if compact layout is
     * already set, so call this after setPriceInfo.
     */
    fun applyDiscountTextSize() {
        binding.oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.discount_percentage_text_size))

        if (useCompactLayout) {
            binding.oldPriceNewRow.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.discount_percentage_text_size))
        }
    }
}
