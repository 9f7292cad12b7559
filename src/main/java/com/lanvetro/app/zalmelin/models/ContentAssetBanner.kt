/*
 * Describes one banner asset parsed from JSON, where Gson fills each property from the key in its
 * SerializedName annotation. Beyond image, navigation and name, a banner may carry optional
 * live-text, header-countdown and overlay-countdown parts, plus step-challenge and browser flags.
 * It overrides the ContentAsset defaults to give no background color id and zero vertical padding.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetBanner(@SerializedName("image") val imageUrl: String = "",
                              @SerializedName("image_relative_url") val imageUrlRelative: String = "",
                              @SerializedName("image_width") var imageWidth: Int = 0,
                              @SerializedName("image_height") var imageHeight: Int = 0,
                              @SerializedName("navigation") val navigation: String = "",
                              @SerializedName("name") val name: String = "",
                              @SerializedName("live_text") val liveHeader: ContentAssetLiveHeader?,
                              @SerializedName("headerCountdown") val headerCountdown: ContentAssetHeaderCountdown?,
                              @SerializedName("overlayCountdown") val overlayCountdown: ContentAssetCountdownOverlay?,
                              @SerializedName("step_challenge") val stepChallenge: Boolean?,
                              @SerializedName("joinable") val stepJoinable: Boolean?,
                              @SerializedName("open_browser") val openBrowser: Boolean = false,
                              @SerializedName("smartzer") val smartzer: Boolean? = false): ContentAsset() {

  open override val defaultBackgroundColorId: Int?
    get() = null

  open override val defaultVerticalPadding: Int
    get() = 0

}
