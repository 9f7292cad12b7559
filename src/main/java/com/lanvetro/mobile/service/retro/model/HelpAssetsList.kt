package com.lanvetro.mobile.service.retro.model

/**
 * The help page definition read from a content asset's JSON: its sections, each opening a list of
 * content asset ids.
 */
class HelpAssetsList {
    var sections: List<HelpSectionAsset>? = null

    fun getSectionAssetById(id: String): HelpSectionAsset? = sections?.firstOrNull { it.id == id }

    class HelpSectionAsset {
        var id: String? = null
        var name: String? = null
        var label: String? = null
        var content: List<String>? = null
    }
}
