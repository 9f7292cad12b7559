package launcher

import java.io.Closeable

/** Starts the stand-in shop server (stubs/server) in this JVM on the port the app config names. */
object StandInServer {
    const val PORT = 18080

    fun startIfPresent(): Closeable? = runCatching {
        val type = Class.forName("stubs.server.ShopServer")
        type.getMethod("start", Int::class.javaPrimitiveType).invoke(null, PORT) as Closeable
    }.getOrNull()
}
