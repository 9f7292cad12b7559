/*
 * Abstract Gson-mapped product model whose subclasses supply raw prices, per-colour prices, ids
 * and variation attributes. From these it derives the displayed price, colour swatches,
 * deduplicated sizes and variant ids. The mutable fields selectedColorId, selectedSizeValue and
 * useRepresentedColorId steer currentColorId, basePrice, promoPrice and fullSku, so changing them
 * changes every derived value on the next read. Reading productWishlistId can itself write the
 * selection for one-size items before it builds the id.
 */
package app.product

import android.app.Activity
import android.content.Context
import androidx.core.app.ShareCompat
import app.checkout2.ColorNameFormatter
import app.core.BrandConfig
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.DefaultColor
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.VariationAttribute
import com.lanvetro.mobile.service.retro.model.product.RepresentedProduct
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.roundToInt

abstract class ProductItem2 {

	companion object {
		const val COLOR_ATTRIBUTE = "color"
		const val SIZE_ATTRIBUTE = "size"
	}

	abstract fun isSalesTag(): Boolean

	@SerializedName("c_establishmentInfo")
	var establishmentInfo: String? = null
	@SerializedName("c_establishmentStatusWithText")
	var establishmentStatus: String? = null
	var titleLine: String? = null
	var titleLine2: String? = null
	abstract var price: Double?
	abstract var c_basePrice: Double?
	abstract var c_promoPrice: Double?
	abstract var currency: String
	abstract val productId: String
	abstract val productTitle: String
	abstract val productSets: ArrayList<String>?
	abstract var c_defaultColor: DefaultColor?
	abstract var variation_attributes: ArrayList<VariationAttribute>?
	var selectedColorId: String? = null
	var selectedSizeValue: String? = null
	abstract fun isProductSet(): Boolean
	abstract fun isComingSoon(): Boolean
	abstract fun getBasePriceForColor(colorId: String) : Double?
	abstract fun getPromoPriceForColor(colorId: String): Double?
	@SerializedName("c_productTileImageIdentificator")
	var productTileImageId: String? = null

	@SerializedName("represented_product")
	var representedProduct: RepresentedProduct? = null
	var c_textBadge: String? = null
	var c_badgePosition: String? = null
	abstract fun isThrift(sku: String?): Boolean

	/**
	 * Uses the first "size" attribute that has values, or an empty list. HashSet.add returns false
	 * for a key already seen, so the filter keeps only the first size per normalized lowercased
	 * name.
	 */
	val allSizes: List<VariationAttrValue>
		get() =
			variation_attributes?.firstOrNull {
				it.id == SIZE_ATTRIBUTE && it.values != null
			}?.values?.let { values ->
				val dedupTracker = HashSet<String>() // <String : normalized raw string value>
				values.filter {
					val key = ColorNameFormatter.textFormatter.normalize(it.name.lowercase(Locale.getDefault()))
					dedupTracker.add(key)
				}
			} ?: emptyList()

	/**
	 * Precedence is product set, then explicit colour selection, then default colour, then
	 * fallbackBasePrice. A selected colour overrides the default one.
	 */
	val basePrice: Double?
		get() = when {
			isProductSet() -> c_basePrice
			selectedColorId != null -> {
				getBasePriceForColor(colorId = selectedColorId!!)
			}
			c_defaultColor != null -> {
				getBasePriceForColor(colorId = c_defaultColor!!.value)
			}
			else -> fallbackBasePrice
		}

	/**
	 * Never null: c_basePrice, else price, else 0.0.
	 */
	val fallbackBasePrice: Double
		get() = c_basePrice ?: (price ?: 0.0)

	/**
	 * Same precedence as basePrice but with no fallback, so it is null when neither a selected nor
	 * a default colour exists.
	 */
	val promoPrice: Double?
		get() = when {
			isProductSet() -> c_promoPrice
			selectedColorId != null -> {
				getPromoPriceForColor(colorId = selectedColorId!!)
			}
			c_defaultColor != null -> {
				getPromoPriceForColor(colorId = c_defaultColor!!.value)
			}
			else -> null
		}

	/**
	 * For base 80 and promo 60, 1 - 60/80 = 0.25, which gives 25. A missing price, or NaN from
	 * 0/0, becomes 0.0, so this yields 0 instead of null. The NaN guard matters because roundToInt
	 * throws on NaN.
	 */
	private val discountPercentage: Int?
		get() = ((promoPrice?.let { promoPrice -> basePrice?.let { basePrice -> 1 - promoPrice / basePrice } }?.takeIf { !it.isNaN() }
				?: 0.0) * 100).roundToInt()

	/**
	 * Read only by currentColorId, where it lets the represented product's id supply the colour.
	 */
	var useRepresentedColorId: Boolean = false

	val booPrice: BooPrice
		get() = BooPrice(
			base = basePrice,
			promo = promoPrice,
			currency = currency,
			discountPercentage = discountPercentage
		)

	/**
	 * The `return` inside run exits the getter, so only the first "color" attribute counts. If its
	 * values are null the result is empty even when a later attribute matches.
	 */
	val colorSwatches: List<VariationAttrValue>
		get() = run {
			this.variation_attributes?.forEach { it ->
				if (it.id.equals(COLOR_ATTRIBUTE)) {
					return it.values ?: ArrayList()
				}
			}
			return ArrayList()
		}

	/**
	 * Throws if i is outside colorSwatches.
	 */
	fun getColorAt(i: Int): String = colorSwatches[i].value

	/**
	 * Null for a null id or for an id that matches no swatch value.
	 */
	fun getIndexOfColor(s: String?): Int? {
		if (s == null) {
			return null
		}
		colorSwatches.forEachIndexed { i, colorSwatch ->
			if (colorSwatch.value == s) {
				return i
			}
		}
		return null
	}

	val colorName: String?
		get() = currentColorId?.let { s -> colorSwatches.find { x -> x.value == s }?.name }

	abstract fun getImageUrl(context: Context, i: Int?): String

	/**
	 * Starts from the default colour. The represented product's id part may replace it, then a
	 * non-empty selection, then the first swatch if still null. For represented id "P1-C2-S3" this
	 * gives "C2". An id without "-" gives null, which ends at the first swatch unless a colour is
	 * selected.
	 */
	val currentColorId: String?
		get() {
			var s: String? = c_defaultColor?.value
			if (useRepresentedColorId) {
				representedProduct?.let { product ->
					// the color id is the second "-" separated part of the represented product id
					val split = product.id.split("-")
					s = split.getOrNull(1)
				}
			}
			if (!selectedColorId.isNullOrEmpty()) {
				s = selectedColorId
			}
			if (s == null) {
				s = colorSwatches.firstOrNull()?.value
			}
			return s
		}

	/**
	 * Counts sizes after deduplication.
	 */
	fun isOneSizeItem(): Boolean = allSizes.size == 1

	fun isOneVariationItem(): Boolean = isOneSizeItem() && colorSwatches.size == 1

	/**
	 * Null when no swatch value equals the current colour.
	 */
	val selectedSwatch: VariationAttrValue?
		get() {
			val currentColorId = this.currentColorId ?: return colorSwatches.firstOrNull()
			return colorSwatches.firstOrNull { it.value == currentColorId }
		}

	val size: String?
		get() = this.variation_attributes?.firstOrNull { it.id == SIZE_ATTRIBUTE }?.orderableValueIfPossible

	val selectedSize: VariationAttrValue?
		get() = allSizes.firstOrNull { it.value == selectedSizeValue }

	/**
	 * Needs both a selected size and an explicitly selected colour. Otherwise it is just
	 * productId, e.g. "P1" instead of "P1-C2-S3".
	 */
	val fullSku: String
		get() {
			val selectedSize = this.selectedSize
			if (selectedSize == null || selectedColorId == null) {
				return productId
			}
			return productId + '-' + selectedColorId + '-' + selectedSize.value
		}

	/** The variant id for a size and colour of this product, in the fullSku form "P1-C2-S3". */
	fun buildId(size: String, colorId: String): String = productId + '-' + colorId + '-' + size

	/**
	 * Unlike fullSku, this uses the derived currentColorId, so defaults count. It returns
	 * productId when there is no size attribute or no orderable value.
	 */
	val productSwatchSelectedVariantId: String
		get() {
			val productId = this.productId
			val currentColorId = this.currentColorId
			val orderableValueIfPossible = (this.variation_attributes?.firstOrNull { it.id == SIZE_ATTRIBUTE })?.orderableValueIfPossible
				?: return productId
			return arrayOf(productId, currentColorId, orderableValueIfPossible).joinToString("-")
		}

	fun isPremier(): Boolean = BrandConfig.loyaltyProgram.equals(productId, ignoreCase = true)

	/**
	 * For a one-size item with nothing chosen, this fills in the only size and the current colour,
	 * so fullSku gives the full variant id. For other items it keeps whatever selection exists.
	 */
	val productWishlistId: String
		get() {
			if (this.selectedSizeValue == null && isOneSizeItem()) {
				this.selectedSizeValue = this.allSizes.first().value
			}
			if (this.selectedColorId == null && isOneSizeItem()) {
				this.selectedColorId = this.currentColorId
			}
			return fullSku
		}

	fun showEstablishmentInfo(): Boolean {
		// Shown only when the status is exactly the string "1".
		return !establishmentInfo.isNullOrBlank() && establishmentStatus == "1"
	}

	/**
	 * Shares the title, a newline, then storeUrl/encodedId.html through the system chooser. A
	 * productId "P 1" becomes "P+1.html".
	 */
	fun shareAction(activity: Activity) {
		val sb = StringBuilder()
		sb.append(productTitle)
		sb.append("\n")
		sb.append(LanvetroApp.appConfig.getStoreUrl(activity, SettingsRepo(activity).getStore()))
		sb.append("/")
		sb.append(URLEncoder.encode(productId, StandardCharsets.UTF_8.name()))
		sb.append(".html")
		ShareCompat.IntentBuilder.from(activity).setType("text/plain").setChooserTitle(R.string.Share_using).setText(sb.toString()).startChooser()
	}
}
