package api

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.BoopiFacade

/**
 * Gives the app its one BoopiFacade. It is built on first use for the current store: the base
 * path of the store's region from the app config, the store's API path prefix and the app's API
 * key. refresh() builds it again, e.g. after the store was switched.
 */
class BoopiFacadeProvider {

    companion object {
        private var facade: BoopiFacade? = null

        @JvmStatic
        @Synchronized
        fun getFacade(context: Context): BoopiFacade = facade ?: build(context).also { facade = it }

        @JvmStatic
        @Synchronized
        fun refresh() {
            facade = build(LanvetroApp.instance)
        }

        private fun build(context: Context): BoopiFacade {
            val settings = SettingsRepo(context.applicationContext)
            val config = LanvetroApp.appConfig
            val basePath = config.getBasePathForStore(settings.getStore()) ?: config.getBasePath()
            // Retrofit needs the base URL to end with "/", so the prefix gets one.
            val prefix = settings.uriPrefix
            val subPath = if (prefix.isEmpty() || prefix.endsWith("/")) prefix else "$prefix/"
            return BoopiFacade(basePath, subPath, config.getApiKey()).rebuildApiService()
        }
    }
}
