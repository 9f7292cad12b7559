/*
 * Gson-mapped story entry: only the image URL is non-nullable, while size, navigation, label and
 * name may each be null.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class Story(
    @SerializedName("image") val imageUrl: String,
    @SerializedName("image_width") val width: Int?,
    @SerializedName("image_height") val height: Int?,
    @SerializedName("navigation") val navigation: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("name") val name: String?
)
