/*
 * Reports whether the feature is enabled, as held by the shared country cache for a context.
 */
package app.content

import android.content.Context
import app.core.CountryCache

object FeatureGate {

    fun isFeatureEnabled(context: Context): Boolean {
        val cache = CountryCache.instance
        return cache.get(context).isFeatureEnabled()
    }

}
