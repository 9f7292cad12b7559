/*
 * Builds a new account management service on each call, reading the store, URI prefix, locale and
 * auth token at that moment. The built service keeps those values for its whole life, so make a
 * new one after login or a store change. Calls go through HeaderInterceptor and are posted with
 * Gson.
 */
package app.network

import com.google.gson.JsonObject
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.service.ApiService
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Builds the account management service: the shop API of the current store (same base URL and
 * headers as ApiService, with the token current at creation), for closing or deleting the
 * customer's account.
 */
class ApiServiceProvider {

    /**
     * Returns the whole Retrofit Response, so an HTTP error status arrives as a successful value
     * to check; only failures such as network errors end the Single with an error.
     */
    interface AccountManagementService {
        @Headers("Content-Type: application/json")
        @POST("account-management")
        fun manageAccount(@Body body: AccountManagementBody): Single<Response<JsonObject>>
    }

    fun create(): AccountManagementService {
        val app = LanvetroApp.instance
        val settings = SettingsRepo(app)
        val config = LanvetroApp.appConfig
        // Uses the store's own base path when the config has one, otherwise the default one.
        val basePath = config.getBasePathForStore(settings.getStore()) ?: config.getBasePath()
        val prefix = settings.uriPrefix
        // Makes sure the base URL ends in a slash, which Retrofit requires, and that the relative
        // path goes under the prefix: "uk" becomes "uk/", while "" and "uk/" stay as they are.
        val subPath = if (prefix.isEmpty() || prefix.endsWith("/")) prefix else "$prefix/"
        // Version is null, so the interceptor sends no x-app-version header.
        val client = OkHttpClient.Builder()
            .addInterceptor(
                HeaderInterceptor(
                    InterceptorServiceData(config.getApiKey(), ApiService.authToken, settings.getLocaleTag(), null)
                )
            )
            .build()
        return Retrofit.Builder()
            .client(client)
            .baseUrl("$basePath/$subPath")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AccountManagementService::class.java)
    }
}
