package app.network

/**
 * What HeaderInterceptor puts on every request of one ApiService: the client id (the app's API
 * key), the auth token current when the service was built, the locale tag and the app version.
 */
data class InterceptorServiceData(
    val uniqueClientId: String?,
    val authToken: String?,
    val locale: String?,
    val version: String?
)
