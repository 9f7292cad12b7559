/*
 * Tracks retry attempts in one process-wide counter and reads endpoint switches from the cached
 * app config. canRetry is true while attempts stay below 10. Each incrementAttempts adds one, and
 * exhaustAttempts jumps straight to 10 to stop retries. No member lowers the counter, so once
 * exhausted it stays exhausted for the process.
 */
package app.checkout2

import android.content.Context
import app.core.CountryCache
import com.lanvetro.app.zalmelin.models.SyteConfig

class SyteRetryCounter {
    companion object {
        private var attempts = 0

        fun incrementAttempts() {
            attempts += 1
        }

        fun isImageEndpointEnabled(context: Context): Boolean {
            val config: SyteConfig? = CountryCache.getAppConfig(context).syteConfig
            // A null syteConfig turns the endpoint off.
            return config?.imageEndpointEnabled ?: false
        }

        fun isSkuEndpointEnabled(context: Context): Boolean {
            val config: SyteConfig? = CountryCache.getAppConfig(context).syteConfig
            return config?.skuEndpointEnabled ?: false
        }

        fun exhaustAttempts() {
            attempts = 10
        }

        fun canRetry() = attempts < 10
    }
}
