package session

import api.BoopiFacadeProvider
import app.core.AppPreferences
import com.lanvetro.app.LanvetroApp

/**
 * What the app keeps for the selected store during a session: the cached content and the facade
 * built for the store's path. reset() drops both when the store changes.
 */
object StoreSession {

    fun reset() {
        val prefs = AppPreferences.getInstance(LanvetroApp.instance)
        prefs.clearContentSlots()
        prefs.clearAssets()
        BoopiFacadeProvider.refresh()
    }
}
