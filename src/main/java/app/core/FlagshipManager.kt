package app.core

import android.app.Application
import android.content.Context
import app.checkout2.BrandUtils
import com.bridador.flagship.hits.Event
import com.bridador.flagship.main.Flagship
import com.bridador.flagship.utils.LogManager
import com.bridador.flagship.visitor.Visitor
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import flagship.FlagshipConfig
import java.util.UUID
import kotlinx.coroutines.Deferred

/**
 * Wrapper around the Flagship A/B testing SDK.
 */
object FlagshipManager {

    /**
     * The current Flagship visitor. Null until [init] has run.
     */
    var visitor: Visitor? = null

    /**
     * Creates the visitor, generating and storing a visitor id the first time.
     */
    private fun init(context: Context, customerId: String?) {
        val preferences = AppPreferences.getInstance(context)
        // A null or empty stored id is replaced by a fresh random UUID and saved, so later
        // launches reuse the same visitor id.
        val visitorId = preferences.bridaDorCustomerId.takeUnless { it.isNullOrEmpty() }
            ?: run { UUID.randomUUID().toString().also { preferences.bridaDorCustomerId = it } }
        // The store goes in as the "store" entry, and the visitor counts as authenticated only
        // when a customer id is given.
        visitor = Flagship.newVisitor(visitorId).setContext(
            hashMapOf<String, Any>("store" to SettingsRepo(context).getStore().toString()),
        ).setAuthenticated(customerId != null).build()
    }

    /**
     * Whether the current store takes part in A/B testing.
     */
    fun isStoreSupported(context: Context): Boolean {
        val validBridaDorStores = listOf(Store.UK, Store.US, Store.AU, Store.IE, Store.IL)
        val isStoreSupported = validBridaDorStores.contains(SettingsRepo(context).getStore())
        // For the primary brand only the store list decides. For other brands a true
        // shouldSkipAbTesting also returns false.
        if (BrandUtils.isLanvetro()) {
            if (!isStoreSupported) {
                LanvetroApp.instance.shouldSkipAbTesting()
                return false
            }
        } else {
            if (!isStoreSupported || LanvetroApp.instance.shouldSkipAbTesting()) {
                return false
            }
        }
        return true
    }

    /**
     * Deferred that completes when the visitor is ready. Returns null if there is no visitor.
     */
    fun getVisitorReady(): Deferred<Unit>? = visitor?.getReady()

    /**
     * Starts the SDK, creates the visitor and sends it the `sdk-android-ready` event.
     */
    fun start(application: Application, customerId: String?) {
        Flagship.start(
            application,
            BrandConfig.flagshipApiKey,
            BrandConfig.brandSecret,
            FlagshipConfig.DecisionApiConfig()
                .setLogLevel(LogManager.Level.NONE)
                .setTimeout(500),
        )

        // This replaces any earlier visitor. A repeated start builds a new visitor from the same
        // stored id.
        init(application, customerId)

        val event = Event(Event.EventCategory.ACTION_TRACKING, "sdk-android-ready")
        FlagshipManager.visitor?.sendHit(event)
    }
}
