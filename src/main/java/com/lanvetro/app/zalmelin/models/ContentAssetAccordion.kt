/*
 * Categories default to an empty array, and title to null, when the JSON omits them.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetAccordion(
    @SerializedName("title") val title: String? = null,
    @SerializedName("categories") val categories: Array<AccordionCategory> = emptyArray()
) : ContentAsset()
