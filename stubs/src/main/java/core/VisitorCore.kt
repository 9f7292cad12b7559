// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): a visitor's state and the strategy that serves it.
// With no campaigns, a flag is its default value; hits go to the session's tracking manager.
package core

import com.bridador.flagship.hits.Hit
import flag.FlagValue
import flagship.FlagshipSession
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class VisitorCore(
    val configManager: FlagshipSession,
    val visitorId: String,
    var isAuthenticated: Boolean,
    var hasConsent: Boolean,
    val context: HashMap<String, Any>?,
) {
    private val strategy = object : VisitorApi {
        override fun <T> getFlag(key: String, defaultValue: T) = FlagValue(defaultValue)

        override fun <T> sendHit(hit: Hit<T>) {
            if (hasConsent) configManager.trackingManager.sendHit(hit)
        }

        override fun getReady(): Deferred<Unit> = CompletableDeferred(Unit)
    }

    fun getStrategy(): VisitorApi = strategy

    override fun toString() = "Visitor(id=$visitorId, authenticated=$isAuthenticated, context=$context)"
}
