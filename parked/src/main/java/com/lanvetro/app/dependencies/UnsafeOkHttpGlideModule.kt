package com.lanvetro.app.dependencies

import android.content.Context
import ae.a_2
import ce.d_2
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
import lq.x_2
import qd.g_2

/**
 * Glide module that asks for ARGB_8888 decoding and fetches images through an OkHttp client built
 * by createClient.
 */
open class UnsafeOkHttpGlideModule : a_2() {

    override fun a(context: Context, builder: GlideBuilder) {

        // PREFER_ARGB_8888 keeps 4 bytes per pixel, trading memory for colour depth.
        builder.b(d_2().l(DecodeFormat.PREFER_ARGB_8888))
    }

    override fun b(context: Context, glide: Glide, registry: Registry) {

        val client = createClient()
        registry.r(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    /*********************************************************************** Support for SSL. *****/

    fun createTrustManager(): X509TrustManager {

        // platform default trust store
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)

        // first() throws NoSuchElementException if the factory yields no X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * The same manager goes to both the SSLContext and the builder, so the two agree on trust.
     */
    open fun createClient(): x_2 {

        val manager = createTrustManager()

        val context = SSLContext.getInstance("SSL")
        context.init(null, arrayOf(manager), SecureRandom())

        return x_2.a_2()
            .P(context.socketFactory, manager)
            .c()
    }
}
