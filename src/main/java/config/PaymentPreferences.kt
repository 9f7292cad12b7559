/*
 * Reads and clears one saved payment option in a private preferences file, through a single shared
 * instance created lazily.
 */
package config

import android.content.Context
import android.content.SharedPreferences

/** The payment option kept on this device for the next checkout. */
class PaymentPreferences private constructor(context: Context) {

    /**
     * Uses the application context, so the shared instance holds no activity.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("payment_preferences", Context.MODE_PRIVATE)

    /**
     * Returns null when no option is saved.
     */
    fun getSavedPaymentOption(): String? = preferences.getString(KEY_SAVED_PAYMENT_OPTION, null)

    fun clearSavedPaymentOption() {
        preferences.edit().remove(KEY_SAVED_PAYMENT_OPTION).apply()
    }

    companion object {
        private const val KEY_SAVED_PAYMENT_OPTION = "saved_payment_option"

        @Volatile
        private var instance: PaymentPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): PaymentPreferences =
            instance ?: synchronized(this) {
                // Checks again under the lock so that racing callers still create only one
                // instance.
                instance ?: PaymentPreferences(context).also { instance = it }
            }
    }
}
