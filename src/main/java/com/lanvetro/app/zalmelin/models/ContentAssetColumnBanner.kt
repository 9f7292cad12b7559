package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Banner images side by side in one row; each image keeps its own size and paddings, scaled
 * together to the screen width by ColumnBannerViewHolder.
 */
data class ContentAssetColumnBanner(
    @SerializedName("images") val images: List<ContentAssetBanner> = emptyList()
) : ContentAsset()
