package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

/**
 * One entry of an address lookup: either an address (type "Address") or a container such as a
 * street or building, which is looked up again with its id to list what it holds. highlight
 * marks the typed text in text as "start-end" pairs separated by commas, e.g. "0-2,6-9".
 */
data class MagicAddressSuggestion(
    @SerializedName("Id") val id: String = "",
    @SerializedName("Type") val type: String? = null,
    @SerializedName("Text") val text: String = "",
    @SerializedName("Highlight") val highlight: String? = null,
    @SerializedName("Description") val description: String = ""
) {
    val isAddress: Boolean
        get() = type.equals(TYPE_ADDRESS, ignoreCase = true)

    /**
     * The highlighted parts of text; the part after ";" (which marks the description) and pairs
     * that are not two numbers are ignored.
     */
    val highlightRanges: List<IntRange>
        get() = highlight.orEmpty().substringBefore(';').split(',').mapNotNull { pair ->
            val bounds = pair.split('-')
            val start = bounds.getOrNull(0)?.trim()?.toIntOrNull()
            val end = bounds.getOrNull(1)?.trim()?.toIntOrNull()
            if (bounds.size == 2 && start != null && end != null) start..end else null
        }

    companion object {
        const val TYPE_ADDRESS = "Address"
    }
}
