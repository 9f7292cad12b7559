/*
 * Turns the product page's navigation Bundle back into typed arguments; only productId is
 * required, and the other four stay null when their key is missing.
 */
package com.lanvetro.app.shop.pdp

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The product page's arguments, as app.core.PdpDirections.navigateToPdp puts them.
 */
class PDPFragmentArgs(
    val productId: String,
    val imageUrl: String?,
    val colorId: String?,
    val productSets: Array<String>?,
    val titleImageId: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PDPFragmentArgs = PDPFragmentArgs(
            bundle.getString("productId")!!,
            bundle.getString("imageUrl"),
            bundle.getString("colorId"),
            bundle.getStringArray("productSets"),
            bundle.getString("titleImageId")
        )
    }
}
