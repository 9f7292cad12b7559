/*
 * Logs in-app purchases only when the Play Billing Purchase class is on the classpath and the
 * factory returns a logger. It then registers a ready or fallback callback under "inapp",
 * depending on whether PurchaseStore is ready. Both callbacks end in flushEvents, which persists
 * the factory's pending events and purchases. Every entry point first returns early if CrashShield
 * reports this object as crashing, and passes any throwable to CrashShield.handleThrowable.
 */
package app.billing

import android.content.Context
import app.crashshield.CrashShield

object InAppPurchaseLogger {

    @JvmStatic
    fun logInAppPurchases(context: Context) {

        if (CrashShield.isObjectCrashing(InAppPurchaseLogger::class.java)) return
        try {
            // Nothing to log when the Play Billing library is not on the classpath.
            if (BillingLibraryChecker.findClass("com.android.billingclient.api.Purchase") == null) return

            val loggerFactory = PurchaseEventLogger.ModuleLoggerFactory
            val loggerInterface = loggerFactory.getLogger(context) ?: return

            // When the factory's enabled flag is false, no callback is registered and nothing is
            // flushed.
            if (loggerFactory.enabled.get()) {
                if (PurchaseStore.isReady()) {
                    loggerInterface.whenReady("inapp") { flushOnInAppReady() }
                } else {
                    loggerInterface.whenFallback("inapp") { flushOnInAppFallback() }
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, InAppPurchaseLogger::class.java)
        }
    }

    @JvmStatic
    fun flushOnInAppReady() {
        if (CrashShield.isObjectCrashing(InAppPurchaseLogger::class.java)) return
        try {
            flushEvents()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, InAppPurchaseLogger::class.java)
        }
    }

    @JvmStatic
    fun flushOnInAppFallback() {
        if (CrashShield.isObjectCrashing(InAppPurchaseLogger::class.java)) return
        try {
            flushEvents()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, InAppPurchaseLogger::class.java)
        }
    }

    fun flushEvents() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            PurchaseEventLogger.ModuleLoggerFactory.run {
                // Events are cleared only after persist returns, so if persist throws they stay
                // pending for the next flush. The pending purchases are never cleared here.
                PurchaseStore.persist(
                    pendingEvents,
                    pendingPurchases
                )
                pendingEvents.clear()
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }
}
