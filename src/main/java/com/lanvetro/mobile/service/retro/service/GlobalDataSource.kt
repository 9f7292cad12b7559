/*
 * Declares two Retrofit GET calls, each returning a Single that emits one unparsed Gson JsonObject
 * or fails.
 */
package com.lanvetro.mobile.service.retro.service

import androidx.annotation.Keep
import io.reactivex.Single
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface GlobalDataSource {

    /**
     * Each leading slash makes the path resolve from the host root, ignoring any path in the base
     * URL.
     */
    @Headers("Content-Type: application/json")
    @GET("/uk/content/mobile-region-override")
    fun getRegionOverride(@Query("locale") locale: String = "en-GB"): Single<JsonObject>

    @Headers("Content-Type: application/json")
    @GET("/store-config")
    fun getStoreConfig(): Single<JsonObject>
}
