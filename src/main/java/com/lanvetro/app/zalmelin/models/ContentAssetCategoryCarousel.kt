/*
 * Groups banner assets into a carousel with optional autoscroll settings and title. The images
 * property has no SerializedName, so its JSON key is the property name itself.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetCategoryCarousel(var images: List<ContentAssetBanner>,
                                        @SerializedName("autoscroll_time") var autoscrollTime: Int? = null,
                                        @SerializedName("autoscroll") var autoScroll: Boolean? = null,
                                        var title: String? = null): ContentAsset() {

  open override val defaultBackgroundColorId: Int?
    get() = null
  open override val defaultVerticalPadding: Int
    get() = 32
}
