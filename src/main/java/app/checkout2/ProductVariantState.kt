/*
 * Holds a product page's variant selection, deriving color and size codes from a preselected or
 * default variant id and a color value from the product's variation attributes.
 */
package app.checkout2

import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class ProductVariantState(val product: PDPProduct, preSelectedVariantId: String?, var preselected: Boolean = false) {
    var selectedValue: VariationAttrValue? = null
    var colorCode: String = ""
    var sizeCode: String = ""
    var variantId: String = ""

    companion object {}

    init {
        // variantId stays empty without a preselection, while the codes below fall back to the
        // product's default variant id.
        variantId = preSelectedVariantId ?: ""
        val defaultVariantCode = preSelectedVariantId?: product.c_default_variant_id
        // A code such as "123-M" splits into color "123" and size "M"; a null code leaves both
        // empty.
        val codes = defaultVariantCode?.split("-")

        colorCode =  if (codes != null) (if (codes.isNotEmpty()) codes[0] else "") else ""
        sizeCode =  if (codes != null) (if (codes.size > 1) codes[1] else "") else ""
        selectedValue = findColorValue(sizeCode)
    }

    /**
     * Falls back to the first color when no value matches, and returns null only when the product
     * has no color values.
     */
    fun findColorValue(value: String): VariationAttrValue? {
        val colorValues = getColorValues()
        return colorValues.find { it.value == value }
            ?: colorValues.elementAtOrNull(0)//this gets the First color in the list
    }

    private fun getColorValues(): List<VariationAttrValue> {
        return product.variation_attributes?.find { it.id == "color" }
            ?.getValues(product.c_defaultColor) ?: mutableListOf()
    }
    fun getSizeValues() = product.variation_attributes?.find { it.id == "size" }?.values ?: arrayListOf()
}
