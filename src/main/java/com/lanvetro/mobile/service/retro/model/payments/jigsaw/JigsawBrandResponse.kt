package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

/**
 * The Jigsaw brands of the shop, one per store country.
 */
class JigsawBrandResponse {
    var brands: List<Brand> = emptyList()

    class Brand {
        @SerializedName("brand_code")
        var brandCode: Int = 0
        var country: String? = null
    }

    /**
     * The brand code of the current store's country; the first brand's when none matches.
     */
    fun getBrandId(context: Context): Int {
        val storeCode = SettingsRepo(context).getStore().storeCode
        return (brands.firstOrNull { it.country.equals(storeCode, ignoreCase = true) } ?: brands.first()).brandCode
    }
}
