/*
 * Describes a premier profile banner asset that Gson reads from JSON, with image, navigation,
 * text, colour and expiry settings. Its helpers resolve display colours against a Context and
 * judge a PremierCustomer's expiry state using the expiresIn and showExpired thresholds.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import android.graphics.Color

import com.lanvetro.app.home.premier.PremierCustomer
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R

import app.checkout2.BrandUtils

import premier.PremierPriceStore

data class ContentAssetPremierProfileBanner(
    @SerializedName("image")
    val imageUrl: String? = "",
    @SerializedName("image_relative_url")
    val imageUrlRelative: String? = "",
    @SerializedName("image_width")
    var imageWidth: Int = 0,
    @SerializedName("image_height")
    var imageHeight: Int = 0,
    @SerializedName("navigation")
    val navigation: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("text")
    val text: ContentAssetPremierText?,
    @SerializedName("highlightColor")
    val highlightColor: String? = "#000000",
    @SerializedName("expiresIn")
    val expiresIn: Int? = 30,
    @SerializedName("showExpired")
    val showExpired: Int? = 60
) : ContentAsset() {

    /**
     * Declared in the class body, so it is left out of equals, hashCode, toString and copy, and
     * starts null.
     */
    var premierStatusPrice: PremierPriceStore? = null

    override val defaultVerticalPadding: Int
        get() = 0
    override val defaultBackgroundColorId: Int?
        get() = null

    /**
     * Resolves the inherited backgroundColor through BrandUtils, passing R.color.defaultBackground
     * as the resource alternative.
     */
    fun bannerBackgroundColour(context: Context)
            = BrandUtils.parseColorOrResource(backgroundColor, R.color.defaultBackground, context)

    /**
     * Resolves highlightColor the same way, with R.color.semi_circular_progress as the resource
     * alternative.
     */
    fun highlightColour(context: Context)
            = BrandUtils.parseColorOrResource(highlightColor, R.color.semi_circular_progress, context)

    /**
     * Null when there is no customer; otherwise the customer decides, given the showExpired
     * threshold.
     */
    fun canShowExpired(customer: PremierCustomer?) = customer?.canShowExpired(showExpired)
    /**
     * Null with no customer, false once premier has expired or no days remain, else true when
     * leftPremierDays is within expiresIn (30 if null): 12 days left with expiresIn 30 gives true,
     * 45 gives false.
     */
    fun isExpiringSoon(customer: PremierCustomer?): Boolean? {
	if (customer == null) return null
	return if (customer.hasPremierNotExpired() && customer.leftPremierDays > 0)  customer.leftPremierDays <= (expiresIn ?: 30) else false
    }
}
