/*
 * Content asset for a row of stories read by Gson, where the layout code picks the style: 2 gives
 * rounded items and 3 marks a menu asset.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetStories(

    @field:SerializedName("layout")
    val layout: Int?,

    @field:SerializedName("title_prefix")
    val titlePrefix: String?,

    @field:SerializedName("images")
    val storyList: Array<Story>?,

) : ContentAsset() {

    fun isRounded(): Boolean = layout == 2

    fun isMenuAsset(): Boolean = layout == 3

    override val defaultBackgroundColorId: Int?
        get() = null

    override val defaultVerticalPadding: Int
        get() = 16

}
