package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the client id, locale, app version and, when the service was built with a token and the
 * request carries no Authorization of its own, that token. Values that are null or blank are left
 * out, so a service built before login sends no Authorization and the 401 authenticator can retry.
 */
class HeaderInterceptor(private val data: InterceptorServiceData) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        data.uniqueClientId?.takeIf { it.isNotBlank() }?.let { builder.header(HEADER_CLIENT_ID, it) }
        data.locale?.takeIf { it.isNotBlank() }?.let { builder.header(HEADER_LOCALE, it) }
        data.version?.takeIf { it.isNotBlank() }?.let { builder.header(HEADER_VERSION, it) }
        if (request.header(HEADER_AUTHORIZATION) == null) {
            data.authToken?.takeIf { it.isNotBlank() }?.let { builder.header(HEADER_AUTHORIZATION, it) }
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER_CLIENT_ID = "x-dw-client-id"
        const val HEADER_LOCALE = "Accept-Language"
        const val HEADER_VERSION = "x-app-version"
        const val HEADER_AUTHORIZATION = "Authorization"
    }
}
