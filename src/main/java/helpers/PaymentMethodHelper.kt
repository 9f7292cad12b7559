package helpers

import android.content.Context
import config.PaymentPreferences

/** Keeps the saved payment option in step with what happened to a payment. */
object PaymentMethodHelper {
    /** After a failed payment the method is no longer offered as the saved option. */
    @JvmStatic
    fun clearPaymentMethod(context: Context, paymentMethodId: String) {
        val preferences = PaymentPreferences.getInstance(context)
        if (preferences.getSavedPaymentOption() == paymentMethodId) {
            preferences.clearSavedPaymentOption()
        }
    }
}
