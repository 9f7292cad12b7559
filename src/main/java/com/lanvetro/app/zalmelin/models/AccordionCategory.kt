package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * One expandable row of an accordion: a title and the assets shown when it is expanded.
 * usableAssets is not read from the JSON (ContentAsset is abstract, so Gson cannot build it);
 * it holds the row's "assets", which ContentAssetRepo parses by their type.
 */
data class AccordionCategory(
    @SerializedName("title") val title: String? = null
) {
    @Transient
    val usableAssets: MutableList<ContentAsset> = mutableListOf()
}
