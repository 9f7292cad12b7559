package launcher

import api.BoopiFacadeProvider
import app.checkout.BasketManager
import app.core.AppPreferences
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.service.ApiService
import gb.FeatureFlags
import cache.ContentCache
import io.reactivex.schedulers.Schedulers
import org.robolectric.util.ReflectionHelpers
import stubs.server.ShopServer

/** Starts the stand-in shop server (stubs/server) in this JVM on the port that the app config names. */
object StandInServer {
    const val PORT = 18080

    /**
     * Each test starts on a fresh install: the app's singletons outlive a test in this JVM (a
     * signed-in customer, column mode, settings, a switched store's shop facade, the hearts' wish
     * list, the content cache), so they are dropped with the server's start.
     */
    fun start(): ShopServer {
        ReflectionHelpers.setStaticField(AppPreferences::class.java, "instance", null)
        ReflectionHelpers.setStaticField(SecurePrefs::class.java, "instance", null)
        ReflectionHelpers.setStaticField(BoopiFacadeProvider::class.java, "facade", null)
        ReflectionHelpers.setStaticField(BasketManager::class.java, "instance", null)
        ApiService.authToken = ""
        FeatureFlags.reset()
        ContentCache.clear()
        // work the last test left under way (an order's follow-up calls) is dropped, so it cannot
        // reach this test's server and put its answers (a guest token) in this test's app
        Schedulers.shutdown()
        Schedulers.start()
        return ShopServer().start(PORT)
    }
}
