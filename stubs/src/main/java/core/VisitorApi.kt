// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): what a visitor offers.
package core

import com.bridador.flagship.hits.Hit
import flag.FlagValue
import kotlinx.coroutines.Deferred

interface VisitorApi {
    fun <T> getFlag(key: String, defaultValue: T): FlagValue<T>

    fun <T> sendHit(hit: Hit<T>)

    fun getReady(): Deferred<Unit>
}
