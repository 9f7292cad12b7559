package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * A call-to-action button with optional text above it. A step-challenge CTA shows optedInTitle
 * once the customer has joined.
 */
data class ContentAssetCta(
    @SerializedName("title") val title: String? = null,
    @SerializedName("opted_in_title") val optedInTitle: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("description_justification") val descriptionJustification: String? = null,
    @SerializedName("navigation") val navigation: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("step_challenge") val stepChallenge: Boolean? = null
) : ContentAsset()
