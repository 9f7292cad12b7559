package com.lanvetro.mobile.service.retro.model

/**
 * Several content assets fetched in one content/(a,b,...) call.
 */
class MultiContentAssetResult {
    var count: Int = 0
    var data: List<ContentAssetResult>? = null
}
