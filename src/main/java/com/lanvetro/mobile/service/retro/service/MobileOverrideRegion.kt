/*
 * Holds the region_override JSON array as Region entries, defaulting to an empty list.
 */
package com.lanvetro.mobile.service.retro.service

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MobileOverrideRegion(
    @SerializedName("region_override")
    val regionOverride: ArrayList<Region> = arrayListOf()
)
