package com.lanvetro.mobile.service.retro.model

import com.google.gson.JsonObject
import com.lanvetro.app.zalmelin.models.ContentAsset
import premier.PremierPriceStore

/**
 * The premier landing page: the page's JSON definition, its content assets (replaced by the
 * processed list once they are rendered) and the premier prices shown on it.
 */
class PremierLandingPageAssets(
    val json: JsonObject,
    var listOfAssets: List<ContentAsset>,
    val premierStatusPrice: PremierPriceStore
)
