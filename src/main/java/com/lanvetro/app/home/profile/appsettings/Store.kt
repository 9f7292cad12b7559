package com.lanvetro.app.home.profile.appsettings

import com.google.gson.JsonObject
import com.lanvetro.app.LanvetroApp
import com.lanvetro.mobile.service.retro.service.GlobalDataSource
import io.reactivex.Single
import nc.toApiCall
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

/**
 * The shop's stores. storeCode is the lower-case code the app saves (PREFS_CUSTOMER_STORE) and
 * sends; the server's store-config lists the same codes in upper case.
 */
enum class Store(val storeCode: String) {
    UK("uk"), US("us"), AU("au"), IE("ie"), IL("il"), DE("de"), FR("fr"), SE("se"), SA("sa"),
    AE("ae"), BH("bh"), JO("jo"), KW("kw"), OM("om"), QA("qa"), AT("at"), BE("be"), NL("nl");

    val isSwedish: Boolean get() = this == SE

    // Middle East and North Africa stores: their own base path, share url and Arabic language
    fun isMENA(): Boolean = this == SA || this == AE || this == BH || this == JO || this == KW || this == OM || this == QA

    companion object {
        fun fromStoreCode(storeCode: String): Store? = values().firstOrNull { it.storeCode.equals(storeCode, ignoreCase = true) }

        // The UK store serves the country GB; every other store has its country's code
        fun fromLocale(locale: Locale): Store? =
            if (locale.country.equals("GB", ignoreCase = true)) UK else fromStoreCode(locale.country)

        /** The stores of the host's store-config, keyed by upper-case store code. */
        fun fetchLocales(): Single<JsonObject> = fetchStoreConfig(LanvetroApp.appConfig.getBasePath())

        /** The MENA stores, which the host serves from their own base path. */
        fun fetchAdditionalLocales(): Single<JsonObject> =
            fetchStoreConfig(LanvetroApp.appConfig.getBasePathForStore(SA) ?: LanvetroApp.appConfig.getBasePath())

        private fun fetchStoreConfig(basePath: String): Single<JsonObject> =
            Retrofit.Builder()
                .baseUrl(basePath)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GlobalDataSource::class.java)
                .getStoreConfig()
                .toApiCall()
    }
}
