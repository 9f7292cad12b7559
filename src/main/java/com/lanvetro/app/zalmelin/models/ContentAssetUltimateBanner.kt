/*
 * Turns the parsed banner fields into values the layout binds directly. Colour getters return an
 * Int or null, through ContentAsset.parseColour, the live lines' own getters or the Action.
 * Visibility getters map text presence to View.VISIBLE or View.GONE. Nothing is cached, so every
 * call recomputes from the current fields. The nested LiveHeader applies the same rules to its
 * strip. Together, actionCtaVisibility and actionVisibility never show both action views at once.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import android.view.View
import com.google.gson.annotations.SerializedName

/**
 * An image banner with live text lines, an "up to" text, a caveat, an action and countdowns laid
 * over it. The live text block sits at liveTextHorizontalOffset/liveTextVerticalOffset percent.
 */
data class ContentAssetUltimateBanner(
    @SerializedName("image") val imageUrl: String? = null,
    @SerializedName("image_width") var imageWidth: Int? = null,
    @SerializedName("image_height") var imageHeight: Int? = null,
    @SerializedName("navigation") val navigation: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("live_text") val liveText: ContentAssetLiveHeader? = null,
    @SerializedName("live_text_alignment") val liveTextAlignment: String? = null,
    @SerializedName("live_text_horizontal_offset") val liveTextHorizontalOffset: Int? = null,
    @SerializedName("live_text_vertical_offset") val liveTextVerticalOffset: Int? = null,
    @SerializedName("upto_text") val uptoText: String? = null,
    @SerializedName("upto_alignment") val uptoAlignment: String? = null,
    @SerializedName("upto_color") val uptoColor: String? = null,
    @SerializedName("caveat_text") val caveatText: String? = null,
    @SerializedName("caveat_alignment") val caveatAlignment: String? = null,
    @SerializedName("caveat_color") val caveatColor: String? = null,
    @SerializedName("action") val action: Action? = null,
    @SerializedName("headerCountdown") val headerCountdown: ContentAssetHeaderCountdown? = null,
    @SerializedName("overlayCountdown") val overlayCountdown: ContentAssetCountdownOverlay? = null,
    @SerializedName("live_header") val liveHeader: LiveHeader? = null
) : ContentAsset() {

    /** A plain text strip over the banner, shown when the banner has no countdown. */
    data class LiveHeader(
        @SerializedName("text") val text: String? = null,
        @SerializedName("text_color") val textColor: String? = null,
        @SerializedName("background_color") val backgroundColor: String? = null
    ) {
        /**
         * Only null or "" hide the header; a blank " " still counts as displayable.
         */
        fun canDisplayHeader(): Boolean = !text.isNullOrEmpty()

        /**
         * Null when the colour is absent or unparseable, so the caller keeps its own colour.
         */
        fun getTextColor(context: Context): Int? = ContentAsset.parseColour(textColor)

        /**
         * Same rule as the text colour: absent or invalid gives null.
         */
        fun getBackgroundColor(context: Context): Int? = ContentAsset.parseColour(backgroundColor)
    }

    fun parseLine1Color(context: Context): Int? = liveText?.liveTextLine1?.getTextColour(context)

    fun parseLine2Color(context: Context): Int? = liveText?.liveTextLine2?.getTextColour(context)

    fun parseLine3Color(context: Context): Int? = liveText?.liveTextLine3?.getTextColour(context)

    fun parseUptoColor(context: Context): Int? = parseColour(uptoColor)

    /**
     * Example: "#000000" gives opaque black, and "black" parses to the same value.
     */
    fun parseCaveatColor(context: Context): Int? = parseColour(caveatColor)

    /**
     * Reads only the action's text colour, not its flashing colour, and gives null when the banner
     * has no action.
     */
    fun parseActionColor(context: Context): Int? = action?.actionTextColour

    /**
     * Example: a missing line or "" gives View.GONE, while "SALE" gives View.VISIBLE.
     */
    fun line1Visibility(): Int = visibleIf(!liveText?.liveTextLine1?.text.isNullOrEmpty())

    fun line2Visibility(): Int = visibleIf(!liveText?.liveTextLine2?.text.isNullOrEmpty())

    fun line3Visibility(): Int = visibleIf(!liveText?.liveTextLine3?.text.isNullOrEmpty())

    /**
     * Depends on the text alone; uptoColor has no effect on visibility.
     */
    fun uptoVisibility(): Int = visibleIf(!uptoText.isNullOrEmpty())

    /** The CTA button shows when the action has a CTA text. */
    fun actionCtaVisibility(): Int = visibleIf(!action?.actionCtaText.isNullOrEmpty())

    /** The action text shows only when there is no CTA button. */
    fun actionVisibility(): Int =
        visibleIf(action?.actionCtaText.isNullOrEmpty() && !action?.actionText.isNullOrEmpty())

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private fun visibleIf(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
