/*
 * Content asset read from JSON by Gson for a share call-to-action, with no default background
 * colour and a default vertical padding of 24.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetShareNotifyCta(
    @SerializedName("title")
    val title: String = "",

    @SerializedName("share_url")
    val shareUrl: String = "",

    @SerializedName("cgid")
    val cgid: String = "",

    @SerializedName("description")
    val description: String? = null
) : ContentAsset() {

    override val defaultBackgroundColorId: Int?
        get() = null

    override val defaultVerticalPadding: Int
        get() = 24
}
