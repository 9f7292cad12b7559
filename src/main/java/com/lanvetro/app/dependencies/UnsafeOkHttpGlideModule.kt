/*
 * Sets Glide's default decode format to ARGB_8888 and routes every GlideUrl image load through an
 * OkHttp client built here. Glide calls applyOptions and registerComponents itself.
 * registerComponents gets its client from createClient, which builds TLS from createTrustManager,
 * the platform's default trust store. Subclasses can override createClient to supply a different
 * client.
 */
package com.lanvetro.app.dependencies

import android.content.Context
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import com.bumptech.glide.load.model.GlideUrl

open class UnsafeOkHttpGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {

        // Every request starts from these options, so images decode at 32 bits per pixel unless a
        // request overrides it.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        val client = createClient()
        // replace rather than append, so OkHttp becomes the only loader for GlideUrl to
        // InputStream.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    /*********************************************************************** Support for SSL. *****/

    fun createTrustManager(): X509TrustManager {

        // platform default trust store
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)

        // first() throws NoSuchElementException if the factory returns no X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * The same manager goes to both the SSLContext and sslSocketFactory, so OkHttp checks
     * certificates against the trust store the sockets use.
     */
    open fun createClient(): OkHttpClient {

        val manager = createTrustManager()

        val context = SSLContext.getInstance("SSL")
        // A null first argument supplies no client key managers, so no client certificate is
        // offered.
        context.init(null, arrayOf(manager), SecureRandom())

        return OkHttpClient.Builder()
            .sslSocketFactory(context.socketFactory, manager)
            .build()
    }
}
