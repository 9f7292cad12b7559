package com.lanvetro.mobile.service.retro.model.product

import app.product.ProductItem2
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.poqstudio.app.platform.lanvetro.R

/**
 * The products as a product row of the content screens, titled with the given string (by default
 * "Recently viewed").
 */
fun Products.toContentAsset(titleRes: Int = R.string.Recently_Viewed): ContentAsset =
    ContentAssetRecentlyViewed().apply {
        assetTitle = titleRes
        priceEnabled = true
        recentlyViewedItems = ArrayList<ProductItem2>(data ?: emptyList())
        lastUpdated = System.currentTimeMillis()
    }
