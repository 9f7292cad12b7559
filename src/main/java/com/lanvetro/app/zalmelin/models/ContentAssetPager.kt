package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Banners shown one page at a time with a dots indicator; the first banner's size sets the
 * pager's aspect ratio.
 */
data class ContentAssetPager(
    @SerializedName("images") val images: Array<ContentAssetBanner> = emptyArray()
) : ContentAsset()
