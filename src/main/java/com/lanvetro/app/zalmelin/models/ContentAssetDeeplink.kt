package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * A line of text followed by an underlined link text, e.g. "Free returns*" + "Find out more".
 */
data class ContentAssetDeeplink(
    @SerializedName("main_string") val mainString: String? = null,
    @SerializedName("link_string") val linkString: String? = null,
    @SerializedName("navigation") val navigation: String? = null
) : ContentAsset()
