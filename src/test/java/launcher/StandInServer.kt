package launcher

import stubs.server.ShopServer

/** Starts the stand-in shop server (stubs/server) in this JVM on the port that the app config names. */
object StandInServer {
    const val PORT = 18080

    fun start(): ShopServer = ShopServer().start(PORT)
}
