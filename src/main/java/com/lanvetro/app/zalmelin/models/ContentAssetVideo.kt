package com.lanvetro.app.zalmelin.models

import app.product.ProductItem2
import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import java.io.Serializable

/**
 * A video of the feed or of a playlist: its stream, still image, texts and play mode, and the
 * products shown with it (videoProductList is filled by ContentAssetRepo from
 * videoRelatedProducts).
 */
data class ContentAssetVideo(
    @SerializedName("video_id") val videoId: String = "",
    @SerializedName("video_url") val videoUri: String = "",
    @SerializedName("video_type") val videoTypeName: String? = null,
    @SerializedName("image") val imageUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("image_relative_width") val imageRelativeWidth: Float = 1f,
    @SerializedName("related_products") val videoRelatedProducts: ArrayList<VideoProduct>? = null
) : ContentAsset(), Serializable {

    val videoType: VideoType
        get() = VideoType.getType(videoTypeName.orEmpty())

    @Transient
    var videoProductList: ArrayList<ProductItem2> = ArrayList()

    var lastUpdated: Long = 0
}
