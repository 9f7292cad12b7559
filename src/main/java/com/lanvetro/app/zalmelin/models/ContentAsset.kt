package com.lanvetro.app.zalmelin.models

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * One item of the content feed, parsed from the asset's JSON by ContentAssetRepo (the "type" field
 * picks the subclass). Paddings are in dp; ContentAssetRepo.padAssetsVertically rewrites
 * paddingTop and paddingBottom from the set_padding flags and each type's defaultVerticalPadding.
 */
abstract class ContentAsset {

    @SerializedName("type")
    var type: String = ""

    @SerializedName("add_customer_details")
    var addCustomerDetails: Boolean = false

    @SerializedName("background_color")
    var backgroundColor: String? = null

    @SerializedName("padding_top")
    var paddingTop: Int = 0

    @SerializedName("padding_bottom")
    var paddingBottom: Int = 0

    @SerializedName("padding_left")
    var paddingLeft: Int = 0

    @SerializedName("padding_right")
    var paddingRight: Int = 0

    @SerializedName("set_padding_top")
    var setPaddingTop: Boolean? = null

    @SerializedName("set_padding_bottom")
    var setPaddingBottom: Boolean? = null

    /** Colour resource used when the JSON gives no (valid) background colour; null for none. */
    open val defaultBackgroundColorId: Int?
        get() = null

    /** Vertical space (dp) this type asks for around itself. */
    open val defaultVerticalPadding: Int
        get() = 0

    fun getTopPadding(context: Context): Float = dpToPx(context, paddingTop)

    fun getBottomPadding(context: Context): Float = dpToPx(context, paddingBottom)

    /**
     * The JSON colour (#RRGGBB or #AARRGGBB) when it parses, else the type's default colour
     * resource, else transparent (the bindings unbox it).
     */
    fun getBackgroundColor(context: Context): Int {
        return parseColour(backgroundColor)
            ?: defaultBackgroundColorId?.let { ContextCompat.getColor(context, it) }
            ?: Color.TRANSPARENT
    }

    private fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    companion object {
        /** A "#RRGGBB"/"#AARRGGBB" (or named) colour from the feed; null when absent or invalid. */
        fun parseColour(value: String?): Int? {
            if (value.isNullOrBlank()) return null
            return try {
                Color.parseColor(value.trim())
            } catch (e: IllegalArgumentException) {
                null
            }
        }


        /**
         * The server may mark a type with a version suffix ("banner_v2", "cta-v3"); the feed
         * matches the base type, case-insensitively.
         */
        fun adjustTypeSuffix(type: String): String =
            type.trim().lowercase(Locale.ROOT).replace(Regex("[_-]v\\d+$"), "")
    }
}
