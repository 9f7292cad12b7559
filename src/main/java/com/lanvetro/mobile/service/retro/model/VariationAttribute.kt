package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * A variation dimension of a product ("color" or "size") with its values.
 */
data class VariationAttribute(
    val id: String,
    val name: String? = null,
    val values: ArrayList<VariationAttrValue>? = null
) : Serializable {

    /**
     * The value of the first orderable entry, else of the first entry; null without values.
     */
    val orderableValueIfPossible: String?
        get() = (values?.firstOrNull { it.orderable } ?: values?.firstOrNull())?.value

    /**
     * The values with the default colour first; the others keep their order.
     */
    fun getValues(defaultColor: DefaultColor?): List<VariationAttrValue> {
        val list = values ?: return emptyList()
        val default = list.firstOrNull { it.value == defaultColor?.value } ?: return list
        return listOf(default) + list.filter { it !== default }
    }
}
